/*
 * Ad callbacks for loading, showing, closing, clicking and completing; each gets a map of ad
 * details keyed and valued by plain Objects.
 */
package com.braletor.engine_common.listener;

import java.util.Map;

public interface IAdListener {
    void loadSuccess(Map<Object, Object> adInfo);

    void loadFail(Map<Object, Object> adInfo);

    void showSuccess(Map<Object, Object> adInfo);

    void showFail(Map<Object, Object> adInfo);

    void adClosed(Map<Object, Object> adInfo);

    void adClicked(Map<Object, Object> adInfo);

    void showComplete(Map<Object, Object> adInfo);
}
