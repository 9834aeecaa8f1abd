/*
 * Binds to the system IxnoVo service and, once connected, creates a VendorCommandHandler and
 * listens for CEC device status changes. The constructor registers this object as the connection
 * listener and starts the bind. onConnectionStateChanged(true) builds the handler, which registers
 * itself for vendor commands, and adds this object as a device listener. onDeviceStatusChanged
 * then drives that handler when the audio system changes, and stop unregisters the handler and
 * unbinds. IxnoVoUtil.service is a static field, so its null checks test the remote handle held at
 * class level.
 */
package app.ixnovo;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;
import android.util.Log;

import com.draratro.dtv.hdmicecutil.CecDeviceInfo;
import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import com.draratro.dtv.hdmicecutil.IxnoVoUtil;
import com.draratro.dtv.seeds.iot.hec.ixnovo.enums.RequestOpCode;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfo;
import com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice.SshInfoStore;
import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandReceivedListener;

import deviceregistration.DeviceIdSource;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import timber.log.Timber;

public final class IxnoVoManager implements IxnoVoCallback {
  public final Context context;

  public final DeviceIdSource appInfoRepository;

  public final SshInfoStore audioSystemRepository;

  public final IxnoVoUtil cecUtil;

  /**
   * Null until the first successful connection, replaced on every reconnect, and left set after
   * stop.
   */
  public VendorCommandHandler commandHandler;

  public IxnoVoManager(
      Context context,
      DeviceIdSource appInfoRepository,
      SshInfoStore audioSystemRepository) {
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appInfoRepository, "appInfoRepository");
    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioSystemRepository, "audioSystemRepository");
    this.context = context;
    this.appInfoRepository = appInfoRepository;
    this.audioSystemRepository = audioSystemRepository;
    CoroutineUtils coroutineUtils;
    // Creates the shared CoroutineUtils instance on first use; the class lock keeps two managers
    // built at the same time from each creating one.
    synchronized (CoroutineUtils.class) {
      if (CoroutineUtils.instance == null) {
        CoroutineUtils.instance = new CoroutineUtils();
      }
      coroutineUtils = CoroutineUtils.instance;
    }
    coroutineUtils.getClass();
    this.cecUtil = new IxnoVoUtil(context);
    Timber.d("IxnoVo#init");
    // Must be set before the bind below so the connection callback reaches this manager.
    this.cecUtil.connectionListener = this;
    // The package and class name target the OwnerService component directly. The connection object
    // belongs to IxnoVoUtil, and stop passes the same one to unbindService.
    Intent intent = new Intent("com.draratro.dtv.sonysystemservice.IIxnoVo");
    intent.setClassName(
        "com.draratro.dtv.sonysystemservice", "com.draratro.dtv.sonysystemservice.OwnerService");
    ServiceConnection cecUtilBindCallback = this.cecUtil.serviceConnection;
    cecUtil.context.bindService(intent, cecUtilBindCallback, 1);
  }

  @Override
  public final void onConnectionStateChanged(boolean isConnected) {
    Timber.Tree logger = Timber.Forest;
    logger.d("IxnoVo#on CecUtilBindCallback#onConnectionChanged: isConnected? = " + isConnected);
    // A disconnect leaves commandHandler in place; it is replaced at the next connect.
    if (!isConnected) {
      return;
    }
    IxnoVoUtil mCecUtil = this.cecUtil;
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(mCecUtil, "mCecUtil");
    SshInfoStore audioSystemRepository = this.audioSystemRepository;
    Context context = this.context;
    DeviceIdSource appInfoRepository = this.appInfoRepository;
    VendorCommandHandler previousHandler = this.commandHandler;
    // On a reconnect, the old handler's remote listener is removed from vendorListeners and from
    // the service, so the previous handler stops receiving vendor commands before the new one
    // registers. With no service bound, the map entry stays.
    if (previousHandler != null && IxnoVoUtil.service != null) {
      IIxnoVoVendorCommandReceivedListener previous =
          (IIxnoVoVendorCommandReceivedListener) mCecUtil.vendorListeners.remove(previousHandler);
      if (previous != null) {
        try {
          IxnoVoUtil.service.removeVendorCommandListener(previous);
        } catch (RemoteException e) {
          Log.e("IxnoVoUtil", "removeVendorCommandListener Exception:" + e);
        }
      }
    }
    // The new handler registers itself for vendor opcodes in its constructor and shares
    // audioSystemRepository with this manager.
    this.commandHandler =
        new VendorCommandHandler(
            context, mCecUtil, appInfoRepository, audioSystemRepository);
    // Removing first means a reconnect does not add this manager a second time.
    mCecUtil.deviceListeners.remove(this);
    mCecUtil.addDeviceEventListener(this);
    logger.d(
        "IxnoVo#CecUtilBindCallback#onConnectionChanged: device event listener added!");
  }

  @Override
  public final void onDeviceStatusChanged(CecDeviceInfo deviceInfo, int eventType) {
    Timber.Tree logger = Timber.Forest;
    String displayName = "display name = " + deviceInfo.osdName;
    String status = "status: " + eventType;
    int i = deviceInfo.logicalAddress;
    logger.d(
        "IxnoVo#onStatusChanged %s %s %s: ",
        new Object[] {displayName, status, "logical address = " + i});
    // Logical address 5 is the audio system
    if (i != 5) {
      logger.d(
          "IxnoVo#CecUtil#onStatusChanged > Not an Audio System device, skip.");
      return;
    }
    // Event type 1 asks the audio system for its SSH information, event type 2 stores the cleared
    // value SshInfo("0x00", ""), and other event types are ignored. Both actions need a handler,
    // so nothing happens before the first connection.
    if (eventType != 1) {
      if (eventType != 2) {
        return;
      }
      VendorCommandHandler vendorCommandHandler = this.commandHandler;
      if (vendorCommandHandler == null) {
        return;
      }
      logger.d("IxnoVo#sshInformation cleared");
      // These are the values VendorCommandHandler stores for an empty response, so an empty reply
      // and a cleared entry look the same in the store.
      SshInfo sshInfo = new SshInfo("0x00", "");
      vendorCommandHandler.audioSystemRepository.setSshInfo(sshInfo);
      return;
    }
    VendorCommandHandler vendorCommandHandler2 = this.commandHandler;
    if (vendorCommandHandler2 != null) {
      vendorCommandHandler2.sendSshCommand(RequestOpCode.GIVE_SSH_INFORMATION);
    }
  }

  @Override
  public final void stop() {
    VendorCommandHandler vendorCommandHandler = this.commandHandler;
    if (vendorCommandHandler != null) {
      IxnoVoUtil ixnoVoUtil = vendorCommandHandler.cecUtil;
      ixnoVoUtil.getClass();
      Objects.toString(vendorCommandHandler);
      // The listener is removed only while the service is bound; otherwise the handler's map entry
      // is kept.
      if (IxnoVoUtil.service != null) {
        ConcurrentHashMap concurrentHashMap = ixnoVoUtil.vendorListeners;
        if (concurrentHashMap.containsKey(vendorCommandHandler)) {
          IIxnoVoVendorCommandReceivedListener remove =
              (IIxnoVoVendorCommandReceivedListener) concurrentHashMap.get(vendorCommandHandler);
          concurrentHashMap.remove(vendorCommandHandler);
          try {
            IxnoVoUtil.service.removeVendorCommandListener(remove);
          } catch (RemoteException e) {
            Log.e("IxnoVoUtil", "removeVendorCommandListener Exception:" + e);
          }
        } else {
          Log.e("IxnoVoUtil", "listenerRecord null");
        }
      }
    }
    // Unbinding runs even when no handler exists. A second stop would unbind the same connection
    // again, which Android rejects with IllegalArgumentException.
    IxnoVoUtil ixnoVoUtil2 = this.cecUtil;
    ServiceConnection cecUtilBindCallback = ixnoVoUtil2.serviceConnection;
    Context context = ixnoVoUtil2.context;
    context.unbindService(cecUtilBindCallback);
  }
}
