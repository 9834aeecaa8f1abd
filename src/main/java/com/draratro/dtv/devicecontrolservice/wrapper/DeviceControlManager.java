/*
 * Process-wide holder of one connection to the device control service, created lazily through a
 * holder class. getService binds on first use and blocks on a one-slot queue until the
 * ServiceConnection callback hands over the interface. It then caches the interface in service
 * until a disconnect clears it. Callers hold this object's monitor around getService and their
 * remote call, so one thread binds while others wait.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.core.util.CertChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public final class DeviceControlManager {

    static final String TAG = "DeviceControlManager";

    private DeviceControlManager() {
    }

    public static DeviceControlManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Capacity one: onServiceConnected puts the interface and getService takes it; the connected
     * flag stops a second put that would block while the slot is full.
     */
    public final LinkedBlockingQueue<IDeviceControlService> connectionQueue =
            new LinkedBlockingQueue<>(1);
    public final ServiceConnection serviceConnection = new ServiceConnection() {

        // Guards against repeated connect callbacks until onServiceDisconnected resets it.
        private volatile boolean connected = false;

        @Override
        public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
            if (connected) {
                return;
            } else {
                connected = true;
            }
            try {
                service = IDeviceControlService.Stub.asInterface(serviceBinder);
                connectionQueue.put(service);
            } catch (InterruptedException e) {
                Log.e(TAG, "error", e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Drops any interface not yet taken and clears the cache, so the next getService binds
            // again.
            connectionQueue.clear();
            connected = false;
            service = null;
        }
    };

    public IDeviceControlService service;

    public synchronized IDeviceControlService getService(Context context) {
        Looper looper = Looper.myLooper();
        // take() below waits for onServiceConnected, which Android delivers on the main thread, so
        // waiting there would never return.
        if (looper != null && looper == context.getMainLooper()) {
            throw new IllegalStateException("calling this on main thread can lead to deadlock");
        }

        if (service != null) {
            return service;
        }

        IDeviceControlService deviceControlService = null;
        try {
            // Binding proceeds only after the target package passes the certificate check; a
            // SecurityException returns null.
            CertChecker.checkCertificate(context, "com.draratro.dtv.devicecontrolservice");
        } catch (SecurityException e) {
            Log.e(TAG, "Failed signature check.");
            return null;
        }

        Intent intent = new Intent("com.draratro.dtv.devicecontrolservice.action.BIND_SERVICE");
        intent.setComponent(new ComponentName("com.draratro.dtv.devicecontrolservice", "com.draratro.dtv.devicecontrolservice.service.DeviceControlService"));
        if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
            Log.e(TAG, "bindService refused for DeviceControlService");
            return null;
        }
        try {
            // Blocks until the connection callback fills the queue; an interrupt returns null.
            deviceControlService = connectionQueue.take();
        } catch (InterruptedException e) {
            Log.w(TAG, "Can not get DeviceControlService connection", e);
        }
        return deviceControlService;
    }

    public ArrayList<Trait> getTraits(Context context) {
        ArrayList<Trait> traitList = new ArrayList<>();
        synchronized (this) {
            IDeviceControlService service = getService(context);
            if (service == null) {
                Log.e(TAG, "cannot bind to DeviceControlService");
                return traitList;
            }
            try {
                List<String> traitNameList = service.getTraitNames();
                // A null name list leaves the result empty; any exception is logged and whatever
                // was collected is returned.
                if (traitNameList != null) {
                    for (String name : traitNameList) {
                        traitList.add(new Trait(name));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "cannot get traits", e);
            }
        }
        return traitList;
    }

    /**
     * The JVM builds the instance on the first getInstance call, when this class loads.
     */
    public static class SingletonHolder {
        public static final DeviceControlManager instance = new DeviceControlManager();

        private SingletonHolder() {
        }
    }
}
