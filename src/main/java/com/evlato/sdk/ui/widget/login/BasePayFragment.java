package com.evlato.sdk.ui.widget.login;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Holds a screen's dialog pages in one centred layer over the activity's content. currentPage is
 * the page code whose layout follows the orientation; it changes only while busy.
 */
public abstract class BasePayFragment {
    protected Context context;
    protected ViewGroup container;
    protected int currentPage;
    protected int orientation;
    protected boolean busy;

    /**
     * Call this before any other method. The context must be an Activity, because the layer is
     * added over its content.
     */
    public void init(Context context) {
        this.context = context;
        // This is a Configuration orientation value, which updateOrientation later replaces.
        this.orientation = context.getResources().getConfiguration().orientation;
        RelativeLayout layer = new RelativeLayout(context);
        layer.setGravity(Gravity.CENTER);
        container = layer;
        ((Activity) context).addContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the pages again. */
    protected void initViews() {
        container.setVisibility(View.VISIBLE);
    }

    /** Hides the pages, as while a request runs. */
    protected void releaseViews() {
        // INVISIBLE keeps the pages' space in the layout, unlike GONE, so nothing shifts when they
        // return.
        container.setVisibility(View.INVISIBLE);
    }

    protected void updateOrientation(int orientation) {
        this.orientation = orientation;
        // Lay out again so that the pages measure themselves for the new orientation.
        container.requestLayout();
    }

    /** The activity's resume; the pages keep their state. */
    public void onResume() {
    }

    /** The activity's pause; the pages keep their state. */
    public void onPause() {
    }
}
