/*
 * Adds notch clearance to grid tiles as ColumnLayout lays them out. The constructor reads a
 * ScreenInfo from an asset JSON and reads the display rotation. At ROTATION_90, onChildLayout
 * limits the left padding of first-column tiles by the notch height; at ROTATION_270, it limits
 * the right padding of last-column tiles. Nothing changes unless the config reports a notch
 * screen.
 */
package com.evlato.sdk.ui.option.list;

import android.app.Activity;
import android.view.Surface;
import android.view.View;

import com.evlato.sdk.model.result.ScreenInfo;
import com.evlato.sdk.utils.AssetReader;
import com.evlato.sdk.utils.GsonHolder;
import com.evlato.sdk.widget.ColumnLayout;
import com.evlato.sdk.widget.RealNameItemView;

public class OptionLayoutListener implements ColumnLayout.ChildLayoutListener {
    private int column;

    private int rotation;

    private ScreenInfo config;

    public OptionLayoutListener(int column, Activity activity) {
        this.column = column;

        // Without an Activity it assumes ROTATION_90 and no notch, so onChildLayout returns at
        // once.
        if (activity == null) {
            this.rotation = Surface.ROTATION_90;

            this.config = new ScreenInfo();
            this.config.setNotchScreen(false);
        } else {
            String result = AssetReader.readAssetJson(activity.getApplicationContext());
            this.config = GsonHolder.getGson().fromJson(result, ScreenInfo.class);
            this.rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        }

    }

    @Override
    public void onChildLayout(View child, int position, int columnPosition) {
        if (!this.config.isNotchScreen()) {
            return;
        }
        if (!(child instanceof RealNameItemView)) {
            return;
        }

        if (rotation == Surface.ROTATION_90) {
            applyLeftPadding((RealNameItemView) child, position, columnPosition);
        } else if (rotation == Surface.ROTATION_270) {
            applyRightPadding((RealNameItemView) child, position, columnPosition);
        }
    }

    private void applyLeftPadding(RealNameItemView child, int position, int columnPosition) {
        if (columnPosition == 0) {
            child.limitLeftPadding(config.getNotchHeight());
        }
    }

    private void applyRightPadding(RealNameItemView child, int position, int columnPosition) {
        // column - 1 is the last column index; for example, it is 1 in the two-column grid.
        if (columnPosition == column - 1) {
            child.limitRightPadding(config.getNotchHeight());
        }
    }
}
