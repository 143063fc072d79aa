package com.evlato.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlato.sdk.eventbus.EventBus2;

/**
 * Registered for connectivity changes while a view waits for the network; posts "onNetConnectd"
 * once the device is connected.
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts only while connected: losing the network posts nothing, and each broadcast
        // received while connected posts again.
        if (NetWorkTools.getSingleCase(context).isNetworkConnected()) {
            EventBus2.getDefault().post("onNetConnectd");
        }
    }
}
