package com.evlato.sdk.ui2;

import android.os.Bundle;

/**
 * The user center's presenter as its view calls it (UserCenterView to UserCenterPresenter).
 */
public interface SessionListener {
    void start();

    void onBackPressed();

    /**
     * One entry for every view action, told apart by id.
     */
    void onViewAction(int id, Bundle data);

    void destroy();
}
