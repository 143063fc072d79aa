/*
 * Binds to the advertising-id service, waits on a queue for its binder, and sends one raw Binder
 * transaction to read the id as a string. The bind is released on every path once bindService has
 * succeeded, including timeouts and exceptions. Remote errors and interrupts are thrown to the
 * caller.
 */
package com.evlato.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the advertising id from the device's advertising-id service; null when the device has none.
 * Blocks while it waits for the service, so it runs on a worker thread.
 */
public class AdIdProvider {
    private static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    private static final String PACKAGE = "com.google.android.gms";
    private static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    public static String fetchId(Context context) throws Exception {
        // The main thread is refused because the wait below can block for up to 10 seconds.
        if (context == null || Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("fetchId needs a context and a worker thread");
        }
        // A capacity of one keeps the first binder; offer on a full queue returns false at once,
        // so a later reconnect never blocks the callback.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A null binder is skipped, so the wait below ends only by timeout.
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Intent intent = new Intent(ACTION).setPackage(PACKAGE);
        // A false result means no matching service could be bound, so null comes back without
        // waiting.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            return null;
        }
        try {
            // After 10 seconds with no connection, null is returned.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                return null;
            }
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // The token must match the descriptor the service expects, or the call is
                // rejected.
                data.writeInterfaceToken(DESCRIPTOR);
                // The call uses the first transaction code, with no arguments after the token.
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
                // A remote exception written to the reply is thrown here before any result is
                // read.
                reply.readException();
                return reply.readString();
            } finally {
                // Both parcels go back to the pool even when the call throws.
                reply.recycle();
                data.recycle();
            }
        } finally {
            // Unbinding runs here only after a successful bind, which is when it is needed.
            context.unbindService(connection);
        }
    }
}
