/*
 * Completes with a message, or reports an error message.
 */
package com.braletor.engine_common.listener;

public interface IGameFriendsListener {
    void onCompleted(String message);

    void onError(String message);
}
