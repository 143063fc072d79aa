/*
 * Base for fragments whose subclasses build their view in createContentView. When the view is
 * created, the base class picks an orientation and passes it to setOrientation, which calls
 * onOrientationChanged only when the value differs from the stored one.
 */
package com.evlato.sdk.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evlato.sdk.TrackSDK;
import com.evlato.sdk.config.ConfigManager;

/**
 * BaseFragment - Fragment基类，处理方向变化响应
 */
public abstract class BaseFragment extends Fragment {
    protected Context hostContext;
    /**
     * 2 is Configuration.ORIENTATION_LANDSCAPE, so a first landscape result triggers no callback.
     * A portrait device (1) triggers onOrientationChanged(1).
     */
    protected int orientation = 2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assigned after super.onAttach returns, so it replaces any value set during that call.
        hostContext = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built before the orientation is applied, so onOrientationChanged can work on these
        // views.
        View contentView = createContentView();
        // Read from TrackSDK.mHostContext, not hostContext; this local shadows the field.
        int orientation = TrackSDK.mHostContext.getResources().getConfiguration().orientation;
        // 横竖屏相关
        String isFull = ConfigManager.getInstance().getValue("game_orientation_landscape");
        // An empty stored value forces landscape; any other value, null included, uses the current
        // orientation.
        setOrientation("".equals(isFull) ? Configuration.ORIENTATION_LANDSCAPE : orientation);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected abstract View createContentView();

    public void setOrientation(int newOrientation) {
        if (newOrientation != orientation) {
            orientation = newOrientation;
            onOrientationChanged(orientation);
        }
    }

    /**
     * 方向变化回调，由子类实现
     *
     * @param orientation 新的方向类型
     */
    public abstract void onOrientationChanged(int orientation);

}
