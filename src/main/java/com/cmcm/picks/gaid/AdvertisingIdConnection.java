/*
 * Passes the advertising-id service's Binder from the connection callback to a caller waiting in
 * getBinder, through a one-slot blocking queue.
 */
package com.cmcm.picks.gaid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/** The connection to the advertising-id service; getBinder waits until it is connected. */
public class AdvertisingIdConnection implements ServiceConnection {
    private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // offer returns at once, and a second binder that arrives before take has emptied the slot
        // is dropped.
        binders.offer(service);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    public IBinder getBinder() throws InterruptedException {
        return binders.take();
    }
}
