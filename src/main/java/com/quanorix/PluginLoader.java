/*
 * Process-wide loader that runs LoadClass.getObject once and reports the outcome through a
 * listener. getInstance uses double-checked locking. setListener must be called before load, since
 * load calls the listener without a null check.
 */
package com.quanorix;

import android.content.Context;
import android.util.Log;

public class PluginLoader {
    private boolean pluginInited = false;
    private LoaderListener listener;
    /**
     * Static and set only by the constructor, so the first context passed to getInstance is kept
     * and later ones are ignored.
     */
    private static Context context;
    private static volatile PluginLoader instance;
    private PluginLoader(Context context) {
        this.context=context;
    }

    public static PluginLoader getInstance(Context context){
        if (instance==null){
            synchronized (PluginLoader.class){
                if (instance==null){
                    instance= new PluginLoader(context);
                }
            }
        }
        return instance;
    }

    public void setListener(LoaderListener perxyListener) {
        // Wraps the caller's listener so that exceptions it throws are logged instead of escaping
        // from load.
        this.listener = new LoaderListener() {
            @Override
            public void onLoadSuccess() {
                try {
                    perxyListener.onLoadSuccess();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("LogUtils", "error occur onLoadSuccess :" + e);
                }
            }

            @Override
            public void onLoadFail() {
                try {
                    perxyListener.onLoadFail();
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("LogUtils", "error occur onLoadFail :" + e);
                }
            }
        };
    }

    public synchronized void load() {
        if (pluginInited) {
            Log.e("LogUtils", "plugin has already been inited!!!");
            return;
        }
        Log.e("LogUtils", "start loading plugin");
        // Set before the attempt, so a failed load is not retried; later calls only log.
        pluginInited = true;
        try {
            LoadClass.getObject(context);
            listener.onLoadSuccess();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("LogUtils", "init tracksdk fail, cause:" + e);
            listener.onLoadFail();
        }
    }
}
