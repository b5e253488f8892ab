/*
 * Keeps a static reference to the running Application for code without a Context, such as
 * ConnectivityReceiver.isConnected. It also registers the connectivity receiver once at start.
 * setConnectivityListener overwrites the receiver's single static listener, so only the last
 * screen to call it is told of changes.
 */
package com.obvito.jfc;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class MyApplication extends Application {

    private static MyApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // Connectivity changes reach the screen that set itself as the listener.
        registerReceiver(new ConnectivityReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }
}
