package com.braletor.ads;

import java.util.Map;

/**
 * Stand-in for the ad module's ad callback (the ad module is not part of this build).
 */
public interface BradedexAdListener {
    void loadSuccess(Map<Object, Object> adInfo);

    void loadFail(Map<Object, Object> adInfo);

    void showSuccess(Map<Object, Object> adInfo);

    void showFail(Map<Object, Object> adInfo);

    void adClosed(Map<Object, Object> adInfo);

    void adClicked(Map<Object, Object> adInfo);

    void showComplete(Map<Object, Object> adInfo);
}
