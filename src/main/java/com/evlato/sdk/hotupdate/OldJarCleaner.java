/*
 * Removes the jar left over from the previous hot update: the file named by the pre_jar_name
 * preference is deleted from the .bradedex directory under the app's files directory. The work
 * runs on a new background thread for each start2 call, keeping file access off the caller's
 * thread.
 */
package com.evlato.sdk.hotupdate;

import android.content.Context;
import android.text.TextUtils;

import com.evlato.sdk.utils.PreferenceUtils;

import java.io.File;

/**
 * 增量更新 输出jar包文件删除逻辑
 */
public class OldJarCleaner {
    private Context context;
    private static volatile OldJarCleaner instance;

    public OldJarCleaner(Context context) {
        this.context = context;
    }

    public static OldJarCleaner getInstance(Context context) {
        if (instance == null) {
            synchronized (OldJarCleaner.class) {
                if (instance == null) {
                    instance = new OldJarCleaner(context);
                }
            }
        }
        return instance;
    }


    /**
     * Each call spawns a fresh thread; synchronized only serialises the spawning, not the
     * deletions themselves.
     */
    public synchronized void start2() {
        new Thread(cleanTask).start();
    }

    private Runnable cleanTask = new Runnable() {
        @Override
        public void run() {
            deleteOldJar();
        }
    };

    private void deleteOldJar() {
        // Jar files live under the ".bradedex" directory inside the app's private files directory.
        String basePath = context.getFilesDir().getPath() + File.separator + ".bradedex";
        String jarName = PreferenceUtils.getString2(context, "jar_name");
        // 删除上一次使用的 jar 包
        String preName = PreferenceUtils.getString2(context, "pre_jar_name");
        // With no recorded previous name there is nothing to remove.
        if (!TextUtils.isEmpty(preName)) {
            File oldJarFile = new File(basePath, preName);
            if (oldJarFile.exists()) {
                oldJarFile.delete();
            }
        }
    }

}
