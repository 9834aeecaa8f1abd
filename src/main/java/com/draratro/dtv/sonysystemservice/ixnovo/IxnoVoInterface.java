/*
 * Adapts the platform HDMI control service and the "hdmi_audio" audio service to the IIxnoVo
 * binder interface for client processes. init() must run once before any forwarding call: it marks
 * the shared state ready, looks up both services and registers this object's own listener stubs
 * with them. Most query and send methods forward their arguments, print or log a RemoteException
 * and return a fallback such as null, false, 0 or an empty list. Client listeners are kept in
 * per-kind record lists guarded by mLock, and each record is its client binder's death recipient,
 * dropping itself when that process dies. Inbound vendor frames are split by vendor ID and
 * dispatched to matching client listeners, and a frame nothing handled can get a reply vendor
 * command.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.content.Context;
import android.hardware.hdmi.HdmiAudioDataBlock;
import android.hardware.hdmi.HdmiDeviceInfo;
import android.hardware.hdmi.HdmiPortInfo;
import android.hardware.hdmi.IHdmiAudioService;
import android.hardware.hdmi.IHdmiControlService;
import android.hardware.hdmi.IHdmiVendorCommandListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;

import com.draratro.dtv.sonysystemservice.IIxnoVo;
import com.draratro.dtv.sonysystemservice.IIxnoVoArcCapabilityChangeListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoAvrStatusChangeListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoDeviceEventListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoEarcCapabilityChangeListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoHotplugEventListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoInputChangeEventListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoOneTouchRecordRequestedListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoRecordListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoRequestCurrentLatencyListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoSelectCallBack;
import com.draratro.dtv.sonysystemservice.IIxnoVoSettingChangeListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoSystemAudioModeChangeListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandReceivedListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoVendorCommandWithVendorIdReceivedListener;
import com.draratro.dtv.sonysystemservice.IIxnoVoVendorFeatureAbortReceivedListener;
import com.draratro.dtv.sonysystemservice.IServiceState;
import com.draratro.dtv.sonysystemservice.shared.ServiceStateBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import android.util.Log;

/**
 * Interface access for HdmiControlService
 *
 */
public class IxnoVoInterface extends IIxnoVo.Stub{
    private static final String      TAG                          = "ixnovo";
    /**
     * Fixed string returned by getApiVersion; neither service is asked for it.
     */
    private static final String      API_VERSION                  = "1.0";

    /** connection type */
    private static final int CONNECTION_TYPE_NONE = 0x0;
    /**
     * Values returned by getConnectionType; eARC is reported ahead of ARC when both are active.
     */
    private static final int CONNECTION_TYPE_HDMI_ARC = 0x1;
    private static final int CONNECTION_TYPE_HDMI_EARC = 0x2;

    /**
     * getEarcStatus() result that getConnectionType treats as an active eARC link; any other value
     * falls through to the ARC check.
     */
    private static final int HDMI_EARC_ENABLED = 0x3;

    /**
     * Abort reasons 0 to 5. makeFeatureAbortForVendorCommandParameter builds operands only for
     * these and returns null for anything else, and sendFeatureAbort then sends nothing.
     */
    private static final int ABORT_UNRECOGNIZED_OPCODE = 0;
    private static final int ABORT_NOT_IN_CORRECT_MODE = 1;
    private static final int ABORT_CANNOT_PROVIDE_SOURCE = 2;
    private static final int ABORT_INVALID_OPERAND = 3;
    private static final int ABORT_REFUSED = 4;
    private static final int ABORT_UNABLE_TO_DETERMINE = 5;

    /**
     * State object handed to clients by getServiceState; init() refuses to run when it already
     * reports ready and then switches it to ready.
     */
    private final ServiceStateBinder mServiceStateBinder;
    private final Context            mContext;
    /**
     * Both proxies stay null until init(); a forwarding method called earlier dereferences null
     * and throws NullPointerException, which the RemoteException handlers do not catch.
     */
    private IHdmiControlService      mHdmiControlService = null;
    private IHdmiAudioService        mHdmiAudioService = null;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that constructs this
     * object, so work posted by runOnServiceThread runs on that thread.
     */
    private Handler                  mServiceHandler            = new Handler();

    /**
     * Compared with the three vendor ID bytes of an inbound frame to choose between the fixed
     * internal-opcode format and the per-vendor-ID listeners.
     */
    private static final int SONY_VENDOR_ID = 0x080046;

    /**
     * One shared instance is registered with the control service for plain vendor commands in
     * init() and once per vendor ID; every deregistration passes this same instance.
     */
    private IHdmiVendorCommandListener mIHdmiVendorCommandListener = new VendorCommandListenerStub();
    /**
     * Guards the listener lists; the record death callbacks take it too, so removal on client
     * death is serialised with registration, removal and vendor frame dispatch.
     */
    private final Object             mLock                      = new Object();

    /**
     * The vendor lists are CopyOnWriteArrayList, whose iterators walk a snapshot taken when the
     * loop starts, so an add or remove during a dispatch loop does not affect that loop.
     */
    private final List<VendorCommandRecord> mVendorCommandListenerRecords = new CopyOnWriteArrayList<>();

    /**
     * Listeners registered with an explicit vendor ID; the number of records per ID decides when
     * the shared listener is registered or deregistered for that ID.
     */
    private final List<VendorCommandWithVendorIdRecord> mOtherVendorCommandListenerRecords = new CopyOnWriteArrayList<>();

    /**
     * Feature abort listeners, each with the list of aborted opcodes it wants reports for.
     */
    private final List<VendorFeatureAbortRecord> mVendorFeatureAbortListenerRecords = new CopyOnWriteArrayList<>();

    /**
     * Single-slot records: a new set replaces the slot, and unset or client death clears it only
     * when the slot still holds that client's record.
     */
    private RecordListenerRecord mRecordListenerRecord = null;
    private OneTouchRecordRequestedRecord mOneTouchRecordRequestedListenerRecord = null;

    /**
     * Plain ArrayList lists; entries are added and removed under mLock and matched on removal by
     * binder identity.
     */
    private final List<DeviceEventRecord> mDeviceEventListenerRecords = new ArrayList<>();
    private final List<InputChangeRecord> mInputChangeListenerRecords = new ArrayList<>();
    private final List<HotplugEventRecord> mHotplugEventListenerRecords = new ArrayList<>();

    private final List<SystemAudioModeChangeRecord> mSystemAudioModeChangeListenerRecords = new ArrayList<>();
    private final List<SettingChangeRecord> mSettingChangeListenerRecords = new ArrayList<>();
    private final List<CurrentLatencyRecord> mHdmiCurrentLatencyListenerRecords = new ArrayList<>();
    private final List<ArcCapabilityChangeRecord> mArcCapabilityChangeListenerRecords = new ArrayList<>();
    private final List<EarcCapabilityChangeRecord> mEarcCapabilityChangeListenerRecords = new ArrayList<>();

    /**
     * Makes no remote calls; the service proxies are fetched only in init().
     */
    public IxnoVoInterface(final Context context) {
        mContext = context;
        mServiceStateBinder = new ServiceStateBinder();
    }

    /**
     * A fresh stub is created per call, and a RemoteException is printed so the remaining
     * registrations in init() still run.
     */
    private void addDeviceEventRxListener() {
        try {
            mHdmiControlService.addDeviceEventListener( new DeviceEventListenerStub());
        } catch ( RemoteException e) {
            e.printStackTrace();
        }
    }

    private void addHotplugEventRxListener() {
        try {
            mHdmiControlService.addHotplugEventListener(new HotplugEventListenerStub());
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Registers a new latency request stub with the control service; failure is printed and init
     * continues.
     */
    private void addRequestCurrentLatencyRxListener() {
        try {
            mHdmiControlService.addRequestCurrentLatencyListener( new RequestCurrentLatencyListenerStub());
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    private void addSystemAudioModeChangeRxListener() {
        try {
            mHdmiControlService.addSystemAudioModeChangeListener( new SystemAudioModeChangeListenerStub());
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the shared vendor listener rather than a new stub, so the per-vendor-ID
     * registrations and removals refer to the same object; failure is only logged.
     */
    private void addVendorCommandRxListener() {
        try {
            mHdmiControlService.addVendorCommandListener( mIHdmiVendorCommandListener, 0);
        } catch ( RemoteException e ) {
            Log.e(TAG, " Failed to add vendor command rx listener");
        }
    }

    /**
     * Builds the three-byte feature abort operand: two fixed leading bytes, then the reason in the
     * low byte. Reason 3 (ABORT_INVALID_OPERAND) gives a last byte of 0x03; a reason outside 0 to
     * 5, such as 6 or -1, gives null.
     */
    private byte[] makeFeatureAbortForVendorCommandParameter( final int reason ) {
        final byte[] param;
        switch ( reason ) {
            case ABORT_UNRECOGNIZED_OPCODE:
            case ABORT_NOT_IN_CORRECT_MODE:
            case ABORT_CANNOT_PROVIDE_SOURCE:
            case ABORT_INVALID_OPERAND:
            case ABORT_REFUSED:
            case ABORT_UNABLE_TO_DETERMINE:
                param = new byte[3];
                param[0] = (byte)0x00;
                param[1] = (byte)0xa0;
                /** reason */
                param[2] = (byte)(reason & 0xff);
                break;
            default:
                param = null;
                break;
        }
        return param;
    }

    /**
     * True only for an exact match with the fixed vendor ID.
     */
    private boolean isSonyVendorId( final int vendorId ) {
        if ( vendorId == SONY_VENDOR_ID ) {
            return true;
        }
        return false;
    }

    /**
     * Reads a 24-bit vendor ID big-endian from bytes 2 to 4, masking each byte so sign extension
     * cannot leak into the sum; bytes 0x12, 0x34, 0x56 give 0x123456. The caller must ensure at
     * least five bytes.
     */
    private int getVendorId( final byte[] param ) {
        int vendorId = 0;
        vendorId = (param[2] & 0xff) << 16;
        vendorId += (param[3] & 0xff) << 8;
        vendorId += (param[4] & 0xff);
        return vendorId;
    }

    /**
     * Counts records for the ID and returns true when there are none. Registration calls it before
     * adding and removal after removing, so in both cases true means the ID has no other listener.
     */
    private boolean isFirstListenerOfVendorId( final int vendorId ) {
        int match = 0;

        for (VendorCommandWithVendorIdRecord record : mOtherVendorCommandListenerRecords) {
            if (record.vendorId == vendorId) {
                match++;
            }
        }

        if ( match == 0 ) {
            return true;
        }

        return false;
    }

    /**
     * True when exactly one record has the ID. The death callback calls it before removing its own
     * record, so that one record is the dying one and the ID is about to lose its last listener.
     */
    private boolean isLastListenerOfVendorId( final int vendorId ) {
        int match = 0;

        for (VendorCommandWithVendorIdRecord record : mOtherVendorCommandListenerRecords) {
            if (record.vendorId == vendorId) {
                match++;
            }
        }

        if ( match == 1 ) {
            return true;
        }
        return false;

    }

    @Override
    public void addArcCapabilityChangeListener(final IIxnoVoArcCapabilityChangeListener listener)  throws RemoteException {
        Log.d(TAG, "addArcCapabilityChangeListener");
        // Null is rejected with IllegalArgumentException back to the caller, while a client that
        // already died is only logged and ignored.
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // The record is also the death recipient; linkToDeath must succeed before the record is
        // stored, so only records with an active death link enter the list.
        final ArcCapabilityChangeRecord record = new ArcCapabilityChangeRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        // Added under mLock to serialise with binderDied and the remove method. Registering the
        // same listener twice stores two records, and one remove call drops both.
        synchronized ( mLock ) {
            mArcCapabilityChangeListenerRecords.add(record);
        }
    }

    @Override
    public void addAvrStatusChangeListener(final IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
        Log.d(TAG, "addAvrStatusChangeListener");
    }

    @Override
    public void addDeviceEventListener(final IIxnoVoDeviceEventListener listener) throws RemoteException {
        Log.d(TAG, "addDeviceEventListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Same null check, death link and locked add as the ARC registration above, for device
        // event listeners.
        final DeviceEventRecord record = new DeviceEventRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mDeviceEventListenerRecords.add(record);
        }
    }

    @Override
    public void addEarcCapabilityChangeListener(final IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException {
        Log.d(TAG, "addEarcCapabilityChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // eARC records go to their own list, separate from the ARC list, and are removed by the
        // eARC remove method only.
        final EarcCapabilityChangeRecord record = new EarcCapabilityChangeRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mEarcCapabilityChangeListenerRecords.add(record);
        }
    }

    @Override
    public void addHdmiSettingChangeListener(final IIxnoVoSettingChangeListener listener) throws RemoteException {
        Log.d(TAG, "addHdmiSettingChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Setting listeners stored here are the ones notifyServiceStateChangeToListener calls.
        final SettingChangeRecord record = new SettingChangeRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mSettingChangeListenerRecords.add(record);
        }
    }

    @Override
    public void addHotplugEventListener(final IIxnoVoHotplugEventListener listener) throws RemoteException {
        Log.d(TAG, "addHotplugEventListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Same registration pattern for hotplug listeners; no call is made to the control service,
        // whose hotplug stub was registered in init().
        final HotplugEventRecord record = new HotplugEventRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mHotplugEventListenerRecords.add(record);
        }
    }

    @Override
    public void addRequestCurrentLatencyListener(final IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException {
        Log.d(TAG, "addRequestCurrentLatencyListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Same registration pattern for current latency listeners.
        final CurrentLatencyRecord record = new CurrentLatencyRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mHdmiCurrentLatencyListenerRecords.add(record);
        }
    }

    @Override
    public void addSystemAudioModeChangeListener(final IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException {
        Log.d(TAG, "addSystemAudioModeChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Same registration pattern for system audio mode listeners.
        final SystemAudioModeChangeRecord record = new SystemAudioModeChangeRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mSystemAudioModeChangeListenerRecords.add(record);
        }
    }

    @Override
    public void addVendorCommandListener(final List opcodes,
                                         final IIxnoVoVendorCommandReceivedListener listener)
            throws RemoteException {
        // This registration and the vendor ID and feature abort ones below log nothing on entry,
        // unlike the other add methods.
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // The opcodes list is stored as given; dispatch later treats each element as an Integer
        // compared with the internal opcode of frames carrying the fixed vendor ID. No service
        // call is made here because the shared listener was registered in init().
        final VendorCommandRecord record = new VendorCommandRecord(opcodes, listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }
        synchronized ( mLock ) {
            mVendorCommandListenerRecords.add(record);
        }
    }

    @Override
    public void addVendorCommandWithVendorIdListener(final IIxnoVoVendorCommandWithVendorIdReceivedListener listener,
                                                     final int vendorId ) throws RemoteException {
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        // Unlike the other registrations, this one may also register with the control service: the
        // shared listener is added for the ID only when no record for it exists yet.
        final VendorCommandWithVendorIdRecord record = new VendorCommandWithVendorIdRecord(listener, vendorId);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }
        synchronized ( mLock ) {
            // Checked before the add below, so the count is zero for the first listener of an ID;
            // two listeners for ID 0x123456 cause one service registration.
            if ( isFirstListenerOfVendorId(vendorId) ) {
                try {
                    mHdmiControlService.addVendorCommandWithVendorIdListener(mIHdmiVendorCommandListener, 0, vendorId);
                } catch ( RemoteException e ) {
                    Log.e(TAG, " Failed to add vendor command rx listener");
                }
            }
            // A failed service registration is only logged and the record is still stored.
            mOtherVendorCommandListenerRecords.add(record);
        }
    }

    @Override
    public void addVendorFeatureAbortReceivedListener(final List opcodes,
                                                      final IIxnoVoVendorFeatureAbortReceivedListener listener)
            throws RemoteException {
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        // Opcodes here are matched against the aborted opcode carried inside a feature abort
        // payload, not against a frame's own internal opcode.
        final VendorFeatureAbortRecord record = new VendorFeatureAbortRecord(opcodes, listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }
        synchronized ( mLock ) {
            mVendorFeatureAbortListenerRecords.add(record);
        }
    }

    public void destroy() {
        mServiceStateBinder.clear();
    }

    @Override
    public void deviceSelect( final int i, final IIxnoVoSelectCallBack iIxnoVoSelectCallBack ) throws RemoteException {
        Log.d(TAG, "deviceSelect");
        try {
            // The client callback is wrapped so the service's completion result reaches it; if the
            // remote call throws, the exception is printed and the client callback is not called
            // here.
            mHdmiControlService.deviceSelect(i, new DeviceSelectCallbackStub(iIxnoVoSelectCallBack));
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    /**
     * Null when the remote call throws or there is no active source.
     */
    @Override
    public IxnoVoDeviceInfo getActiveSource() throws RemoteException {
        Log.d(TAG, "getActiveSource");
        HdmiDeviceInfo deviceInfo = null;
        try {
            deviceInfo = mHdmiControlService.getActiveSource();
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
        if ( deviceInfo == null ) {
            return null;
        }
        IxnoVoDeviceInfo devInfo = null;
        // Wraps the platform device info in the parcel type returned to clients.
        devInfo = new IxnoVoDeviceInfo(deviceInfo);
        devInfo.logInfo();
        return devInfo;
    }

    @Override
    public String getApiVersion() throws RemoteException {
        return API_VERSION;
    }

    @Override
    public IxnoVoAudioDataBlock getAudioDataBlock() throws RemoteException {
        Log.d(TAG, "getAudioDataBlock");
        // Starts as an empty block rather than null, so with no ARC or eARC link, or when a data
        // call throws, the client gets a wrapper around the empty block's key and data; null comes
        // back only when a service returns null.
        HdmiAudioDataBlock dataBlock = new HdmiAudioDataBlock();
        IxnoVoAudioDataBlock cecDataBlock;

        try {
            // get audio data over the current ARC / eARC connection
            switch (getConnectionType()) {
                // getConnectionType catches its own RemoteException and reports none, so only the
                // two data calls can reach the catch below.
                case CONNECTION_TYPE_HDMI_ARC:
                    dataBlock = mHdmiControlService.getAudioDataBlock();
                    break;
                case CONNECTION_TYPE_HDMI_EARC:
                    // eARC raw capabilities come from the audio service, while ARC data comes from
                    // the control service.
                    dataBlock = mHdmiAudioService.getEarcRawCaps();
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        if ( null == dataBlock ) {
            return null;
        }

        // Copies key and data into the type exposed to clients.
        cecDataBlock = new IxnoVoAudioDataBlock();
        cecDataBlock.key = dataBlock.key;
        cecDataBlock.data = dataBlock.data;
        return cecDataBlock;
    }

    @Override
    public int getConnectionType() throws RemoteException {
        Log.d(TAG, "getConnectionType");

        try {
            // eARC is checked first, so a link reporting both gives CONNECTION_TYPE_HDMI_EARC; an
            // exception from the eARC query skips the ARC query and yields CONNECTION_TYPE_NONE.
            if ( mHdmiAudioService.getEarcStatus() == HDMI_EARC_ENABLED ) {
                return CONNECTION_TYPE_HDMI_EARC;
            }
            if ( mHdmiControlService.getArcStatus() ) {
                return CONNECTION_TYPE_HDMI_ARC;
            }
        } catch ( RemoteException e) {
            e.printStackTrace();
        }
        return CONNECTION_TYPE_NONE;
    }

    @Override
    public int[] getCurrentSadQueryList() throws RemoteException {
        Log.d(TAG, "getCurrentSadQueryList");
        // Stays null when the remote call throws.
        int[] sadList = null;
        try {
            sadList = mHdmiControlService.getCurrentSadQueryList();
        } catch ( RemoteException e) {
            e.printStackTrace();
        }
        return sadList;
    }

    @Override
    public List<IxnoVoDeviceInfo> getDeviceList() throws RemoteException {
        Log.d(TAG, "getDeviceList");
        List<HdmiDeviceInfo> list = null;
        final List<IxnoVoDeviceInfo> cecList = new ArrayList<IxnoVoDeviceInfo>();
        try {
            list = mHdmiControlService.getDeviceList();
        } catch ( RemoteException e ) {
            e.printStackTrace();
            // A failed query gives the client an empty list instead of null.
            return cecList;
        }
        // Each platform entry is wrapped in order, so the client list keeps the service's order,
        // and logInfo is called on the wrapper just added.
        for (HdmiDeviceInfo info : list) {
            cecList.add(new IxnoVoDeviceInfo(info));
            cecList.get(cecList.size() - 1).logInfo();
        }
        return cecList;
    }

    @Override
    public List<IxnoVoPortInfo> getPortInfo() throws RemoteException {
        Log.d(TAG, "getPortInfo");
        List<HdmiPortInfo> list = null;
        List<IxnoVoPortInfo> cecList = new ArrayList<>();
        try {
            list = mHdmiControlService.getPortInfo();
        } catch ( RemoteException e ) {
            e.printStackTrace();
            // Same empty-list fallback and order-preserving wrap as getDeviceList, for port info.
            return cecList;
        }
        for (HdmiPortInfo info : list) {
            cecList.add(new IxnoVoPortInfo(info));
            cecList.get(cecList.size() - 1).logInfo();
        }
        return cecList;
    }

    @Override
    public IServiceState getServiceState() {
        // Returns the same object on every call, so a client may hold it across calls.
        return mServiceStateBinder;
    }

    @Override
    public boolean getSystemAudioMode() throws RemoteException {
        Log.d(TAG, "getSystemAudioMode");
        // Reported as false when the remote call throws.
        boolean isEnabled = false;
        try {
            isEnabled = mHdmiControlService.getSystemAudioMode();
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    public void init() {
        // A second call throws IllegalStateException; the state turns ready before the service
        // lookups below run.
        checkState(!mServiceStateBinder.isReady(), "IxnoVoInterface has already initialized.");
        mServiceStateBinder.changeToReady();
        // Looks up the control service under its platform name and the audio service under
        // "hdmi_audio"; the generated asInterface returns null when the lookup found nothing.
        mHdmiControlService = IHdmiControlService.Stub.asInterface(ServiceManager.getService((Context.HDMI_CONTROL_SERVICE)));
        mHdmiAudioService = IHdmiAudioService.Stub.asInterface(ServiceManager.getService(("hdmi_audio")));

        // The registrations need both proxies, so they run after the lookups; each catches its own
        // RemoteException and does not stop the rest.
        addVendorCommandRxListener();
        setRecordRxListener();
        addDeviceEventRxListener();
        setInputChangeRxListener();
        addHotplugEventRxListener();
        addSystemAudioModeChangeRxListener();
        addRequestCurrentLatencyRxListener();
        setArcCapabilityChangeRxListener();
        setEarcCapabilityChangeRxListener();
    }

    /**
     * Static helper: throws IllegalStateException with the message when the assertion is false.
     */
    static public void checkState(final boolean assertion, final String message) {
        if (!assertion) {
            throw new IllegalStateException(message);
        }
    }

    @Override
    public boolean isConnected(final int i) throws RemoteException {
        Log.d(TAG, "isConnected");
        // Reported as false when the remote call throws.
        boolean isConnected = false;
        try {
            isConnected = mHdmiControlService.isConnected(i);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
        return isConnected;
    }

    /**
     * Returns true when the frame counts as handled, which includes null frames and frames under
     * five bytes, so the caller sends no reply. Otherwise bytes 2 to 4 give the vendor ID that
     * picks the fixed-format handler or the per-ID listeners, and the whole dispatch runs under
     * mLock.
     */
    private boolean notifyVendorCommandToListener(byte[] params) {
        synchronized (mLock) {
            if ( params == null || params.length < 5 ) {
                return true;
            }
            int vendorId = getVendorId(params);
            return isSonyVendorId(vendorId) ?
                    notifySonyVendorCommandToListener(params) :
                    notifyOtherVendorCommandToListener(params, vendorId);
        }
    }

    /**
     * Dispatches a frame from any other vendor ID. The payload is everything after the five header
     * bytes, so a 7-byte frame gives a 2-byte payload. Returns true only when at least one
     * listener for this exact ID took the call without error; with no records, or none for this
     * ID, it returns false and the caller may reply.
     */
    private boolean notifyOtherVendorCommandToListener(byte[] params, int vendorId) {
        int length = params.length;
        Log.d(TAG, "VendorId: " + vendorId);
        if ( length < 5 ) {
            return true;
        }

        boolean match = false;

        // Byte 0 holds the source in the high nibble and the destination in the low nibble; header
        // 0x4F gives source 4 and destination 15.
        int srcAddr = (params[0] & 0xF0) >>> 4;
        int dstAddr = params[0] & 0xF;

        byte[] orgParam = new byte[length - 5];
        System.arraycopy(params, 5, orgParam, 0, (length - 5));

        // A 5-byte frame reaches this point with an empty payload array, not null.
        if ( mOtherVendorCommandListenerRecords.isEmpty() ) {
            return false;
        }

        for (VendorCommandWithVendorIdRecord record : mOtherVendorCommandListenerRecords) {
            if (record.vendorId == vendorId) {
                try {
                    record.listener.onVendorCommandWithVendorIdReceived(srcAddr, dstAddr, vendorId, orgParam);
                    match = true;
                } catch (RemoteException ex) {
                    Log.e(TAG, " onVendorCommandWithVendorIdReceived Failed");
                    // A failing listener is skipped; the remaining listeners still get the frame.
                    continue;
                }
            }
        }
        return match;
    }

    /**
     * Handles frames with the fixed vendor ID: bytes 5 and 6 hold an internal opcode, byte 7 a
     * command and bytes 8 onward the payload, and frames under eight bytes count as handled.
     * Internal opcode 0 marks a feature abort; any other value goes to the listeners whose opcode
     * list contains it.
     */
    private boolean notifySonyVendorCommandToListener(byte[] params) {
        int length = params.length;
        if(length < 8) {
            return true;
        }

        boolean match = false;

        int srcAddr = (params[0] & 0xF0) >>> 4;
        int dstAddr = params[0] & 0xF;
        // Holds the two-byte internal opcode, not the vendor ID. The final mask undoes sign
        // extension of byte 5: bytes 0x80, 0x02 give 0xFFFF8002 before the mask and 0x8002 after.
        int vendorId = (params[5] << 8 | params[6] & 0xFF) & 0xFFFF;

        byte cmd = params[7];

        // A 10-byte frame yields a 2-byte payload and an 8-byte frame an empty one.
        byte[] orgParam = new byte[length - 8];
        System.arraycopy(params, 8, orgParam, 0, (length - 8));

        if ( vendorId == 0x00 ) {
            // A feature abort payload needs three bytes; a shorter one is dropped and still counts
            // as handled.
            if ( orgParam.length < 3 ) {
                return true;
            }
            // Payload 0x12, 0x34, 0x05 gives aborted opcode 0x1234 and reason 5.
            int opCode = (orgParam[0] << 8 | orgParam[1] & 0xFF) & 0xFFFF;
            int abortReason = orgParam[2] & 0xFF;

            for (VendorFeatureAbortRecord record : mVendorFeatureAbortListenerRecords) {
                // The raw list is cast to List<Integer> and each element unboxed for the
                // comparison, so a listener whose list holds 0x1234 twice is called twice for one
                // abort.
                for (Integer value : (List<Integer>) record.opcodes) {
                    Log.d(TAG, "notifyVendorCommandToListener value:" + value + " AbortOpcode:" + opCode);
                    if (value == opCode) {
                        try {
                            record.listener.onVendorFeatureAbortReceived(srcAddr, dstAddr, opCode, abortReason);
                        } catch (RemoteException ex) {
                            Log.e(TAG, " onVendorFeatureAbortReceived Failed");
                            // A failing listener is skipped; the remaining listeners still get the frame.
                            break;
                        }
                    }
                }
            }
            // a feature abort is always treated as handled
            return true;
        } else {
            // With no command listeners the frame is unhandled and the caller may reply.
            if ( mVendorCommandListenerRecords.isEmpty() ) {
                return false;
            }

            for (VendorCommandRecord record : mVendorCommandListenerRecords) {
                for (Integer value : (List<Integer>) record.opcodes) {
                    Log.d(TAG, "mVendorCommandListenerRecords value:" + value + " internalOpcode:" + vendorId);
                    // Matches on the internal opcode; the listener also gets the command byte and
                    // the payload after byte 7.
                    if (value == vendorId) {
                        try {
                            record.listener.onVendorCommandReceived(srcAddr, dstAddr, vendorId, cmd, orgParam);
                            // match stays false if every matching call threw, so the caller then
                            // treats the frame as unhandled.
                            match = true;
                        } catch (RemoteException ex) {
                            Log.e(TAG, " onVendorCommandReceived Failed");
                            // A failing listener is skipped; the remaining listeners still get
                            // the frame.
                            break;
                        }
                    }
                }
            }
        }
        return match;
    }

    /**
     * Calls onControlStateChanged on each setting listener under mLock; a listener that throws is
     * printed and the loop goes on to the next.
     */
    private void notifyServiceStateChangeToListener(boolean isEnabled, int isReason) {
        Log.d(TAG, " Service changed to isEnabled = " + isEnabled + " isReason = " + isReason);

        synchronized ( mLock ) {
            for (SettingChangeRecord record : mSettingChangeListenerRecords ) {
                try {
                    record.listener.onControlStateChanged(isEnabled, isReason);
                } catch ( RemoteException e ) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Dispatches an inbound vendor frame and replies to its sender when nothing handled it.
     * Because null frames and frames under five bytes count as handled, the reply path only sees
     * frames of at least five bytes, so reading byte 0 stays in range.
     */
    private void notifyReceiveVendorCommandReceived(byte[] params) {
        Log.d(TAG, " IN");
        boolean match = notifyVendorCommandToListener(params);
        if (!match) {
            int srcAddr = (params[0] & 0xF0) >>> 4;
            int dstAddr = params[0] & 0xF;
            // A frame whose destination nibble is 15 gets no reply.
            if (dstAddr == 0x0F) {
                return;
            }
            // The reply copies bytes 5 and 6, and a frame under eight bytes gets no reply.
            if (params.length < 8) {
                return;
            }
            // Six-byte reply of three zero bytes, the two copied opcode bytes and a final zero;
            // bytes 0x01, 0x02 at positions 5 and 6 give 00 00 00 01 02 00.
            byte [] params2 = new byte [] {
                    0,
                    0,
                    0,
                    // Relay the internal opcode of the vendor command received.
                    params[5],
                    params[6],
                    0
            };
            // Addressed back to the frame's source; sendVendorCommand prints rather than throws a
            // RemoteException, so the reply cannot fail this method.
            sendVendorCommand(0x00, srcAddr, params2, true);
        }
    }

    /**
     * Queues the runnable on mServiceHandler's Looper; it does not run before this method returns.
     */
    private void runOnServiceThread(Runnable runnable) {
        mServiceHandler.post(runnable);
    }

    @Override
    public void portSelect( final int i, final IIxnoVoSelectCallBack iIxnoVoSelectCallBack ) throws RemoteException {
        Log.d(TAG, "portSelect");
        try {
            // Same completion forwarding as deviceSelect, through the port select wrapper.
            mHdmiControlService.portSelect(i, new PortSelectCallbackStub(iIxnoVoSelectCallBack));
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeArcCapabilityChangeListener(final IIxnoVoArcCapabilityChangeListener listener) throws RemoteException {
        Log.d(TAG, "removeArcCapabilityChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        // Read before taking mLock as a quick exit; the matching below runs under the lock.
        if ( mArcCapabilityChangeListenerRecords.isEmpty() ) {
            return;
        }

        synchronized (mLock) {
            List<ArcCapabilityChangeRecord> list = new ArrayList<>();
            for (ArcCapabilityChangeRecord record : mArcCapabilityChangeListenerRecords) {
                // Compared by binder identity because separate calls from one client can arrive as
                // different proxy objects around the same binder; every matching record is
                // unlinked, so duplicate registrations all go in one call.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            // Removed after the loop from a separate list, because changing an ArrayList during
            // its for-each loop throws ConcurrentModificationException.
            mArcCapabilityChangeListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeAvrStatusChangeListener(final IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
        Log.d(TAG, "removeAvrStatusChangeListener");
    }

    @Override
    public void removeDeviceEventListener(final IIxnoVoDeviceEventListener listener) throws RemoteException {
        Log.d(TAG, "removeDeviceEventListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (mDeviceEventListenerRecords.isEmpty()) {
            return;
        }

        synchronized (mLock) {
            List<DeviceEventRecord> list = new ArrayList<>();
            for (DeviceEventRecord record : mDeviceEventListenerRecords) {
                // Same binder-identity match and deferred removal as the ARC remove, for device
                // event listeners.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mDeviceEventListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeEarcCapabilityChangeListener(final IIxnoVoEarcCapabilityChangeListener listener) throws RemoteException {
        Log.d(TAG, "removeEarcCapabilityChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if ( mEarcCapabilityChangeListenerRecords.isEmpty() ) {
            return;
        }

        synchronized (mLock) {
            List<EarcCapabilityChangeRecord> list = new ArrayList<>();
            for (EarcCapabilityChangeRecord record : mEarcCapabilityChangeListenerRecords) {
                // Only the eARC list is searched; an ARC registration of the same binder stays.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mEarcCapabilityChangeListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeHdmiSettingChangeListener(final IIxnoVoSettingChangeListener listener) throws RemoteException {
        Log.d(TAG, "removeHdmiSettingChangeListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if ( mSettingChangeListenerRecords.isEmpty() ) {
            return;
        }

        synchronized (mLock) {
            List<SettingChangeRecord> list = new ArrayList<>();
            for (SettingChangeRecord record : mSettingChangeListenerRecords) {
                // Once removed, the listener no longer receives onControlStateChanged from
                // notifyServiceStateChangeToListener.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mSettingChangeListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeHotplugEventListener(final IIxnoVoHotplugEventListener listener) throws RemoteException {
        Log.d(TAG, "removeHotplugEventListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (mHotplugEventListenerRecords.isEmpty()) {
            return;
        }

        synchronized (mLock) {
            List<HotplugEventRecord> list = new ArrayList<>();
            for (HotplugEventRecord record : mHotplugEventListenerRecords) {
                // Same binder-identity removal, for hotplug listeners.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mHotplugEventListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeInputChangeListener(final IIxnoVoInputChangeEventListener listener) throws RemoteException {
        Log.d(TAG, "removeInputChangeListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (mInputChangeListenerRecords.isEmpty()) {
            return;
        }

        synchronized (mLock) {
            List<InputChangeRecord> list = new ArrayList<>();
            for (InputChangeRecord record : mInputChangeListenerRecords) {
                // Removes every input change record for the binder, undoing any number of
                // setInputChangeListener calls.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mInputChangeListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeRequestCurrentLatencyListener(final IIxnoVoRequestCurrentLatencyListener listener) throws RemoteException {
        Log.d(TAG, "removeRequestCurrentLatencyListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (mHdmiCurrentLatencyListenerRecords.isEmpty()) {
            return;
        }

        synchronized (mLock) {
            List<CurrentLatencyRecord> list = new ArrayList<>();
            for (CurrentLatencyRecord record : mHdmiCurrentLatencyListenerRecords) {
                // Same binder-identity removal, for current latency listeners.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mHdmiCurrentLatencyListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeSystemAudioModeChangeListener(final IIxnoVoSystemAudioModeChangeListener listener) throws RemoteException {
        Log.d(TAG, "removeSystemAudioModeChangeListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        if (mSystemAudioModeChangeListenerRecords.isEmpty()) {
            return;
        }

        synchronized (mLock) {
            List<SystemAudioModeChangeRecord> list = new ArrayList<>();
            for (SystemAudioModeChangeRecord record : mSystemAudioModeChangeListenerRecords) {
                // Same binder-identity removal, for system audio mode listeners.
                if (record.listener.asBinder() == listener.asBinder()) {
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add(record);
                }
            }
            mSystemAudioModeChangeListenerRecords.removeAll(list);
        }
    }

    @Override
    public void removeVendorCommandListener(final IIxnoVoVendorCommandReceivedListener listener)
            throws RemoteException  {
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        synchronized (mLock) {
            // Unlike most removals, the empty check here runs under mLock.
            if ( mVendorCommandListenerRecords.isEmpty() ) {
                return;
            }
            List<VendorCommandRecord> list = new ArrayList<>();
            for ( VendorCommandRecord record: mVendorCommandListenerRecords ) {
                // Drops the binder's records whatever opcode lists they carry; no service call is
                // needed because the shared listener stays registered from init().
                if ( record.listener.asBinder() == listener.asBinder() ){
                    listener.asBinder().unlinkToDeath( record, 0 );
                    list.add( record );
                }
            }
            mVendorCommandListenerRecords.removeAll( list );
        }
    }

    @Override
    public void removeVendorCommandWithVendorIdListener( final IIxnoVoVendorCommandWithVendorIdReceivedListener listener,
            final int vendorId ) throws RemoteException {
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        if ( mOtherVendorCommandListenerRecords.isEmpty() ) {
            return;
        }
        synchronized (mLock) {
            List<VendorCommandWithVendorIdRecord> list = new ArrayList<>();
            for ( VendorCommandWithVendorIdRecord record: mOtherVendorCommandListenerRecords ) {
                // Both binder and vendor ID must match, so a listener registered for two IDs keeps
                // its other registration.
                if ( record.getListener().asBinder() == listener.asBinder() &&
                        record.getVendorId2() == vendorId ) {
                    listener.asBinder().unlinkToDeath( record, 0 );
                    list.add( record );
                }
            }
            mOtherVendorCommandListenerRecords.removeAll( list );
            // Checked after the removal above, so the service registration goes only when this
            // call removed the last records for the ID.
            if ( !list.isEmpty() && isFirstListenerOfVendorId(vendorId) ) {
                try {
                    mHdmiControlService.removeVendorCommandWithVendorIdListener(mIHdmiVendorCommandListener, 0, vendorId);
                } catch ( RemoteException e ) {
                    Log.e(TAG, " Failed to remove vendor command rx listener");
                }
            }
        }
    }

    @Override
    public void removeVendorFeatureAbortReceivedListener(final IIxnoVoVendorFeatureAbortReceivedListener listener)
            throws RemoteException  {
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        synchronized (mLock) {
            if ( mVendorFeatureAbortListenerRecords.isEmpty() ) {
                return;
            }
            List<VendorFeatureAbortRecord> list = new ArrayList<>();
            for ( VendorFeatureAbortRecord record: mVendorFeatureAbortListenerRecords ) {
                // Drops every feature abort record for the binder, whatever opcodes it listed.
                if ( record.listener.asBinder() == listener.asBinder() ){
                    listener.asBinder().unlinkToDeath(record, 0);
                    list.add( record );
                }
            }
            mVendorFeatureAbortListenerRecords.removeAll( list );
        }
    }

    @Override
    public void sendFeatureAbort( final int i, final int i1, final int i2 ) throws RemoteException {
        Log.d(TAG, "sendFeatureAbort");
        // i2 is the abort reason; i and i1 go to sendCecCommandGeneral unchanged with the
        // three-byte operand. An unknown reason sends nothing and raises no error.
        final byte[] params = makeFeatureAbortForVendorCommandParameter(i2);
        if (params != null) {
            try {
                mHdmiControlService.sendCecCommandGeneral(i, i1, params);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void sendKeyEvent(final int i, final int i1, final boolean b) throws RemoteException {
        Log.d(TAG, "sendKeyEvent");
        try {
            // Pure pass-through; a RemoteException is printed and the caller sees a normal return,
            // as in the other send methods below.
            mHdmiControlService.sendKeyEvent(i, i1, b);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendKeyEventToTarget(final int i, final int i1, final int i2, final boolean b) throws RemoteException {
        Log.d(TAG, "sendKeyEventToTarget");
        try {
            mHdmiControlService.sendKeyEventToTarget(i, i1, i2, b);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendReportCurrentLatency( final int i, final int i1, final int i2, final int i3, final int i4 ) throws RemoteException {
        Log.d(TAG, "sendReportCurrentLatency");
        try {
            // Forwards to the service's sendCurrentLatency, whose name differs from this method's;
            // the five integers keep their order.
            mHdmiControlService.sendCurrentLatency(i, i1, i2, i3, i4);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendSetMenuLanguage(final int i) throws RemoteException {
        Log.d(TAG, "sendSetMenuLanguage");
        try {
            mHdmiControlService.sendSetMenuLanguage(i);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendStandby(final int i, final int i1) throws RemoteException {
        Log.d(TAG, "sendStandby");
        try {
            mHdmiControlService.sendStandby(i, i1);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVendorCommand(final int i, final int i1, final byte[] bytes, final boolean b) throws RemoteException {
        Log.d(TAG, "sendVendorCommand");
        try {
            // Also used for the automatic reply built in notifyReceiveVendorCommandReceived.
            mHdmiControlService.sendVendorCommand(i, i1, bytes, b);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVendorCommandWithVendorId( final int i, final int i1, final byte[] bytes, final int arg3 ) throws RemoteException {
        Log.d(TAG, "sendVendorCommandWithVendorId");
        try {
            // Outgoing frames get no vendor ID check here; the ID is passed through as the last
            // argument.
            mHdmiControlService.sendVendorCommandWithVendorId( i, i1, bytes, arg3);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendVolumeKeyEvent(final int i, final int i1, final boolean b) throws RemoteException {
        Log.d(TAG, "sendVolumeKeyEvent");
        try {
            mHdmiControlService.sendVolumeKeyEvent(i, i1, b);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void setAvrStatusChangeListener(final IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
        Log.d(TAG, "setAvrStatusChangeListener");
    }

    /**
     * Despite the set name, this adds to a list, so several input change listeners can coexist;
     * removeInputChangeListener undoes it.
     */
    @Override
    public void setInputChangeListener(final IIxnoVoInputChangeEventListener listener) throws RemoteException{
        Log.d(TAG, "addInputChangeListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        final InputChangeRecord record = new InputChangeRecord(listener);
        try {
            listener.asBinder().linkToDeath(record, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }

        synchronized ( mLock ) {
            mInputChangeListenerRecords.add(record);
        }
    }

    /**
     * Holds one listener at a time; unsetOneTouchRecordRequestedListener clears it only for the
     * same binder.
     */
    @Override
    public void setOneTouchRecordRequestedListener(final IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException {
        Log.d(TAG, "setOneTouchRecordRequestedListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        mOneTouchRecordRequestedListenerRecord = new OneTouchRecordRequestedRecord(listener);
        try {
            listener.asBinder().linkToDeath(mOneTouchRecordRequestedListenerRecord, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }
    }

    /**
     * Single-slot like the one-touch listener; unsetRecordListener clears it only for the same
     * binder.
     */
    @Override
    public void setRecordListener(final IIxnoVoRecordListener listener) throws RemoteException {
        Log.d(TAG, "setRecordListener");
        if (null == listener) {
            throw new IllegalArgumentException("listener cannot be null");
        }
        mRecordListenerRecord = new RecordListenerRecord(listener);
        try {
            listener.asBinder().linkToDeath(mRecordListenerRecord, 0);
        } catch (RemoteException ex) {
            Log.e(TAG, "Listener already died");
            return;
        }
    }

    @Override
    public int setSadQueryList( final int[] ints ) throws RemoteException {
        Log.d(TAG, "setSadQueryList");
        // Stays 0 when the remote call throws.
        int errorcode = 0;
        try {
            errorcode = mHdmiControlService.setSadQueryList(ints);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
        return errorcode;
    }

    @Override
    public void setSystemAudioMode( final boolean b, final IIxnoVoSelectCallBack iIxnoVoSelectCallBack ) throws RemoteException {
        Log.d(TAG, "setSystemAudioMode");
        try {
            // Wraps the client callback so the service's completion result reaches it.
            mHdmiControlService.setSystemAudioMode(b, new SystemAudioModeCallbackStub(iIxnoVoSelectCallBack));
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSystemAudioMute(final boolean b) throws RemoteException {
        Log.d(TAG, "setSystemAudioMute");
        try {
            mHdmiControlService.setSystemAudioMute(b);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void setSystemAudioVolume( final int i, final int i1, final int arg3 ) throws RemoteException {
        Log.d(TAG, "setSystemAudioVolume");
        try {
            mHdmiControlService.setSystemAudioVolume(i, i1, arg3);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void startOneTouchRecord( final int i, final byte[] bytes ) throws RemoteException {
        Log.d(TAG, "startOneTouchRecord");
        try {
            // Forwards the recorder argument and source bytes unchanged; failure is printed.
            mHdmiControlService.startOneTouchRecord(i, bytes);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void startTimerRecording( final int i, final int i1, final byte[] bytes ) throws RemoteException {
        Log.d(TAG, "startTimerRecording");
        try {
            mHdmiControlService.startTimerRecording(i, i1, bytes);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopOneTouchRecord(final int i) throws RemoteException {
        Log.d(TAG, "stopOneTouchRecord");
        try {
            mHdmiControlService.stopOneTouchRecord(i);
        } catch ( RemoteException e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void unsetAvrStatusChangeListener(final IIxnoVoAvrStatusChangeListener listener) throws RemoteException {
        Log.d(TAG, "unsetAvrStatusChangeListener");
    }

    @Override
    public void unsetOneTouchRecordRequestedListener(final IIxnoVoOneTouchRecordRequestedListener listener) throws RemoteException {
        Log.d(TAG, "unsetOneTouchRecordRequestedListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        synchronized (mLock) {
            if (mOneTouchRecordRequestedListenerRecord == null) {
                return;
            }
            // Only the binder currently in the slot is cleared; unsetting a different listener is
            // a no-op.
            if (mOneTouchRecordRequestedListenerRecord.listener.asBinder() == listener.asBinder()) {
                listener.asBinder().unlinkToDeath(mOneTouchRecordRequestedListenerRecord, 0);
                mOneTouchRecordRequestedListenerRecord = null;
            }
        }
    }

    @Override
    public void unsetRecordListener(final IIxnoVoRecordListener listener) throws RemoteException {
        Log.d(TAG, "unsetRecordListener");
        if ( null == listener ) {
            throw new IllegalArgumentException("listener cannot be null");
        }

        synchronized (mLock) {
            if (mRecordListenerRecord == null) {
                return;
            }
            // Same slot rule as unsetOneTouchRecordRequestedListener, for the record listener.
            if (mRecordListenerRecord.listener.asBinder() == listener.asBinder()) {
                listener.asBinder().unlinkToDeath(mRecordListenerRecord, 0);
                mRecordListenerRecord = null;
            }
        }
    }

    private void setArcCapabilityChangeRxListener() {
            try {
                // Registers a new stub with the control service; like the other init
                // registrations, failure is printed and init goes on.
                mHdmiControlService.setArcCapabilityChangeListener(new ArcCapabilityChangeListenerStub());
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
    }

    private void setEarcCapabilityChangeRxListener() {
            try {
                // The eARC capability listener goes to the audio service, not the control service.
                mHdmiAudioService.setEarcCapabilityChangeListener(new EarcCapabilityChangeListenerStub());
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
    }

    private void setInputChangeRxListener() {
            try {
                mHdmiControlService.setInputChangeListener(new InputChangeListenerStub());
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
    }

    private void setRecordRxListener() {
            try {
                // The record stub registered here returns null from getOneTouchRecordSource for
                // any recorder.
                mHdmiControlService.setHdmiRecordListener(new RecordListenerStub());
            } catch (final RemoteException e) {
                e.printStackTrace();
            }
    }

    /**
     * Inner, not static, so binderDied can reach the enclosing lists and mLock; the same shape
     * repeats for each listener kind below.
     */
    public final class DeviceEventRecord implements IBinder.DeathRecipient {
        public final IIxnoVoDeviceEventListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                // Removal by reference; if a remove call already dropped this record, this does
                // nothing.
                mDeviceEventListenerRecords.remove(this);
            }
        }

        public DeviceEventRecord(IIxnoVoDeviceEventListener listener) {
            this.listener = listener;
        }
    }

    public final class InputChangeRecord implements IBinder.DeathRecipient {
        public final IIxnoVoInputChangeEventListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mInputChangeListenerRecords.remove(this);
            }
        }

        public InputChangeRecord(IIxnoVoInputChangeEventListener listener) {
            this.listener = listener;
        }
    }


    public final class HotplugEventRecord implements IBinder.DeathRecipient {
        public final IIxnoVoHotplugEventListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mHotplugEventListenerRecords.remove(this);
            }
        }

        public HotplugEventRecord(IIxnoVoHotplugEventListener listener) {
            this.listener = listener;
        }
    }

    public final class SystemAudioModeChangeRecord implements IBinder.DeathRecipient {
        public final IIxnoVoSystemAudioModeChangeListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mSystemAudioModeChangeListenerRecords.remove(this);
            }
        }

        public SystemAudioModeChangeRecord(IIxnoVoSystemAudioModeChangeListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Keeps the opcode list given at registration; binderDied drops only this record, leaving
     * other records of the same client.
     */
    public final class VendorCommandRecord implements IBinder.DeathRecipient {
        public final List opcodes;
        public final IIxnoVoVendorCommandReceivedListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mVendorCommandListenerRecords.remove(this);
            }
        }

        public VendorCommandRecord(List opcodes, IIxnoVoVendorCommandReceivedListener listener) {
            this.opcodes = opcodes;
            this.listener = listener;
        }
    }

    public final class VendorCommandWithVendorIdRecord implements IBinder.DeathRecipient {
        public final int vendorId;
        public final IIxnoVoVendorCommandWithVendorIdReceivedListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                // Checked before removing itself, because the count still includes this record;
                // when it is the ID's only record, the shared listener is deregistered for the ID
                // before the record goes.
                if ( isLastListenerOfVendorId(vendorId) ) {
                    try {
                        mHdmiControlService.removeVendorCommandWithVendorIdListener(mIHdmiVendorCommandListener, 0, vendorId);
                    } catch ( RemoteException e ) {
                        Log.e(TAG, " Failed to remove vendor command rx listener");
                    }
                }
                mOtherVendorCommandListenerRecords.remove(this);
            }
        }

        public VendorCommandWithVendorIdRecord(IIxnoVoVendorCommandWithVendorIdReceivedListener listener,
                                               int vendorId) {
            this.listener = listener;
            this.vendorId = vendorId;
        }

        /**
         * Accessors used by the removal path; they return the same final fields that are read
         * directly elsewhere.
         */
        public int getVendorId2(){
            return vendorId;
        }

        public IIxnoVoVendorCommandWithVendorIdReceivedListener getListener(){
            return listener;
        }
    }

    /**
     * On client death, resets the single record slot to null if it still holds this record.
     */
    public final class RecordListenerRecord implements IBinder.DeathRecipient {
        public final IIxnoVoRecordListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                if (mRecordListenerRecord == this) {
                    mRecordListenerRecord = null;
                }
            }
        }

        public RecordListenerRecord(IIxnoVoRecordListener listener) {
            this.listener = listener;
        }
    }

    /**
     * On client death, resets the single record slot to null if it still holds this record.
     */
    public final class OneTouchRecordRequestedRecord implements IBinder.DeathRecipient {
        public final IIxnoVoOneTouchRecordRequestedListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                if (mOneTouchRecordRequestedListenerRecord == this) {
                    mOneTouchRecordRequestedListenerRecord = null;
                }
            }
        }

        public OneTouchRecordRequestedRecord(IIxnoVoOneTouchRecordRequestedListener listener) {
            this.listener = listener;
        }
    }

    public final class VendorFeatureAbortRecord implements IBinder.DeathRecipient {
        public final List opcodes;
        public final IIxnoVoVendorFeatureAbortReceivedListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mVendorFeatureAbortListenerRecords.remove(this);
            }
        }

        /**
         * Stores the opcodes list as given; dispatch casts it to List<Integer>.
         */
        public VendorFeatureAbortRecord(List opcodes, IIxnoVoVendorFeatureAbortReceivedListener listener) {
            this.opcodes = opcodes;
            this.listener = listener;
        }
    }

    public final class SettingChangeRecord implements IBinder.DeathRecipient {
        public final IIxnoVoSettingChangeListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mSettingChangeListenerRecords.remove(this);
            }
        }

        /**
         * Setting records are the ones notifyServiceStateChangeToListener iterates.
         */
        public SettingChangeRecord(IIxnoVoSettingChangeListener listener) {
            this.listener = listener;
        }
    }

    public final class CurrentLatencyRecord implements IBinder.DeathRecipient {
        public final IIxnoVoRequestCurrentLatencyListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mHdmiCurrentLatencyListenerRecords.remove(this);
            }
        }

        public CurrentLatencyRecord(IIxnoVoRequestCurrentLatencyListener listener) {
            this.listener = listener;
        }
    }

    /**
     * ARC and eARC records use separate lists, so each death callback touches only its own.
     */
    public final class ArcCapabilityChangeRecord implements IBinder.DeathRecipient {
        public final IIxnoVoArcCapabilityChangeListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mArcCapabilityChangeListenerRecords.remove(this);
            }
        }

        public ArcCapabilityChangeRecord(IIxnoVoArcCapabilityChangeListener listener) {
            this.listener = listener;
        }
    }

    public final class EarcCapabilityChangeRecord implements IBinder.DeathRecipient {
        public final IIxnoVoEarcCapabilityChangeListener listener;

        @Override
        public final void binderDied() {
            synchronized(mLock) {
                mEarcCapabilityChangeListenerRecords.remove(this);
            }
        }

        public EarcCapabilityChangeRecord(IIxnoVoEarcCapabilityChangeListener listener) {
            this.listener = listener;
        }
    }
}
