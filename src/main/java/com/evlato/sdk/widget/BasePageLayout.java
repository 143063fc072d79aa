package com.evlato.sdk.widget;

import android.content.Context;

/**
 * A dialog page built in steps: initData() when made, initViews() as its body, and
 * onOrientationChanged() each time the dialog is laid out again.
 */
public abstract class BasePageLayout extends BaseDialogView {

    public BasePageLayout(Context context) {
        super(context);
        // initData runs inside this constructor, before a subclass's field initializers. A field
        // with an initializer loses what initData set in it.
        initData();
    }

    protected void initData() {
    }

    protected void initViews() {
    }

    @Override
    protected void addBody() {
        // The base body is added first, then the subclass builds its views.
        super.addBody();
        initViews();
    }

    public void onOrientationChanged(int orientation) {
    }

    @Override
    public void refreshLayout(int orientation) {
        // The base relayout comes first, so the hook sees the new layout.
        super.refreshLayout(orientation);
        onOrientationChanged(orientation);
    }
}
