/*
 * Gets the chosen photo's path, or a failure message.
 */
package com.braletor.engine_common.listener;

public interface IPhotoAlbumListener {
    void onSuccess(String path);

    void onFail(String message);
}
