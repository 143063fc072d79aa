/*
 * One callback receiving the mandatory-update config result as a string.
 */
package com.quanorix.listener;

public interface OnGetGameMandatoryUpdateConfigListener {
    void onGetGameMandatoryUpdateConfig(String result);
}
