package com.evlato.sdk.ui.widget.login;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Base of the page managers (PageManager, PayPageController): a centred container laid over the
 * activity's content, holding the pages a subclass adds, and the code of the page on show.
 */
public abstract class BasePayFragment {
    protected Context context;
    protected ViewGroup container;
    protected int currentPage;
    protected int orientation;
    /** While false, showing a page leaves currentPage as it is. */
    protected boolean busy;

    /**
     * Creates the container and lays it over the content of the activity given.
     */
    public void init(Context context) {
        this.context = context;
        this.orientation = context.getResources().getConfiguration().orientation;
        RelativeLayout layout = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        container = layout;
        if (context instanceof Activity) {
            ((Activity) context).addContentView(container, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void initViews() {
        container.setVisibility(View.VISIBLE);
    }

    protected void releaseViews() {
        container.setVisibility(View.GONE);
    }

    protected void updateOrientation(int orientation) {
        this.orientation = orientation;
        container.requestLayout();
    }

    /**
     * Lifecycle of the hosting activity; the container holds nothing that runs while paused.
     */
    public void onResume() {
    }

    public void onPause() {
    }
}
