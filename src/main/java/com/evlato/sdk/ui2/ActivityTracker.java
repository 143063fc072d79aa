/*
 * Groups two nested interfaces and declares nothing of its own: one for starting and destroying
 * the flow, one for the page, its view, loading state and visibility.
 */
package com.evlato.sdk.ui2;

import android.view.View;

/**
 * The pay presenter and the pay pages.
 */
public interface ActivityTracker {

    interface TrackerListener {
        void start();

        void destroy();
    }

    interface TrackerOps {
        void setReady(boolean ready);

        View createPageView(int visibility);

        void showLoading();

        void dismissLoading();

        void onPageShow();

        void onPageHide();

        void finishPage();
    }
}
