/*
 * On an Intent whose action is "restartApp", starts a background thread that waits 100 ms,
 * launches the app's launcher activity in a new task and then ends the current process with
 * System.exit(0). If the package has no launch intent, the thread only exits.
 */
package com.evlato.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

//定义一个重新启动自己的服务的服务
public class RestartAppService extends Service {
    private static class RestartTask implements Runnable {
        Context context;

        public RestartTask(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (intent == null) {
                System.exit(0);
                return;
            }
            // FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the
            // application context, not on an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        if ("restartApp".equals(action)) {
            new Thread(new RestartTask(getApplicationContext())).start();
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
