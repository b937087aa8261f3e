/*
 * Stand-in for the Baidu location SDK's client (com.baidu.location): once started, a request tells
 * the listeners the location set on the option, or none (null), on the main thread.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    /** Sets the options. */
    public void a(LocationClientOption option) {
        this.option = option;
    }

    /** Registers a listener. */
    public void b(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Unregisters a listener. */
    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** True between start and stop. */
    public boolean c() {
        return started;
    }

    /** Starts. */
    public void d() {
        started = true;
    }

    /** Stops. */
    public void e() {
        started = false;
    }

    /** Requests the location; the listeners hear it if the client is started. */
    public void b() {
        if (!started) {
            return;
        }
        final BDLocation location = option.location;
        for (final BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReceiveLocation(location);
                }
            });
        }
    }
}
