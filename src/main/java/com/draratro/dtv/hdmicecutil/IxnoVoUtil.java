/*
 * Registers local listeners with the IxnoVo system service through binder stubs. Its
 * ServiceConnection stores the service proxy in a static field and tells connectionListener about
 * each connect and disconnect. Both add methods return silently while that field is null, so
 * registering only has an effect after a connection. deviceListeners and vendorListeners key each
 * stub by the caller's listener. A second add of the same listener is refused for device events
 * but reuses the stored stub for vendor commands.
 */
package com.draratro.dtv.hdmicecutil;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.draratro.dtv.sonysystemservice.IIxnoVo;
import com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandReceivedListener;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Client for the IxnoVo system service that maps each local listener to the one remote stub
 * registered for it.
 */
public final class IxnoVoUtil {
    public final Context context;

    /**
     * Key is the caller's listener, value the IxnoVoUtil$2 stub registered for it, and the map is
     * checked to refuse duplicate adds.
     */
    public final ConcurrentHashMap<DeviceStatusListener, IIxnoVoDeviceEventListener> deviceListeners = new ConcurrentHashMap<>();

    public final ConcurrentHashMap vendorListeners = new ConcurrentHashMap();

    /**
     * Must be set before the service connects or disconnects, because both callbacks call it with
     * no null check.
     */
    public ConnectionListener connectionListener;

    /**
     * Static, so it is shared by every IxnoVoUtil instance and holds whatever the most recent
     * connection callback set.
     */
    public static IIxnoVo service;

    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public final void onServiceConnected(ComponentName name, IBinder binder) {
            name.toShortString();
            // asInterface wraps the binder in a proxy, or returns the local object when the binder
            // lives in this process.
            IxnoVoUtil.service = IIxnoVo.Stub.asInterface(binder);
            IxnoVoUtil.this.connectionListener.onConnectionStateChanged(true);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            name.toShortString();
            // After this, add calls return without registering anything, and stubs already in the
            // maps stay there.
            IxnoVoUtil.service = null;
            IxnoVoUtil.this.connectionListener.onConnectionStateChanged(false);
        }
    };

    public IxnoVoUtil(Context applicationContext) {
        // Further maps are allocated but not kept
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        new ConcurrentHashMap<>();
        this.context = applicationContext;
    }

    /**
     * Each byte becomes two uppercase hex digits; for example {0x0A, (byte) 0xFF} gives "0AFF". An
     * empty array gives an empty string, and null throws NullPointerException.
     */
    public static String toHexString(byte[] data) {
        StringBuffer strBuf = new StringBuffer();
        for (byte b : data)
            strBuf.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
        return strBuf.toString();
    }

    public final void addDeviceEventListener(DeviceStatusListener listener) {
        Objects.toString(listener);
        if (service == null)
            return;
        // Refusing duplicates keeps at most one stub per listener registered through this
        // instance.
        if (this.deviceListeners.containsKey(listener)) {
            Log.i("IxnoVoUtil", "listener duplicated");
            return;
        }
        IxnoVoUtil$2 remoteListener = new IxnoVoUtil$2(this, listener);
        // Stored before the remote call and dropped again if the registration fails.
        this.deviceListeners.put(listener, remoteListener);
        try {
            service.addDeviceEventListener(remoteListener);
        } catch (RemoteException e) {
            Log.e("IxnoVoUtil", "addDeviceEventListener Exception:" + e);
            // The two-argument remove only drops the entry while it still maps to this stub, so a
            // mapping put by another thread in the meantime stays.
            this.deviceListeners.remove(listener, remoteListener);
        }
    }

    /**
     * A repeated add for the same listener registers the stored stub again with the new register
     * list. The map entry is kept even if the remote call fails.
     */
    public final void addVendorCommandListener(List<Integer> register, VendorCommandListener listener) {
        Objects.toString(register);
        Objects.toString(listener);
        if (service == null)
            return;
        IIxnoVoVendorCommandReceivedListener remoteListener;
        if (this.vendorListeners.containsKey(listener)) {
            // vendorListeners is a raw map, so the stored value is cast back to the stub
            // interface.
            remoteListener = (IIxnoVoVendorCommandReceivedListener) this.vendorListeners.get(listener);
        } else {
            IxnoVoUtil$12 newListener = new IxnoVoUtil$12(listener);
            this.vendorListeners.put(listener, newListener);
            remoteListener = newListener;
        }
        try {
            service.addVendorCommandListener(register, remoteListener);
        } catch (RemoteException e) {
            Log.e("IxnoVoUtil", "addVendorCommandListener Exception:" + e);
        }
    }
}
