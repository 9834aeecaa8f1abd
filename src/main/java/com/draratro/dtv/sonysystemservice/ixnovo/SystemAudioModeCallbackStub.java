/*
 * Binder callback that setSystemAudioMode hands to the control service. It holds the client's
 * callback and passes each completion result to it unchanged, so a RemoteException thrown by the
 * client leaves onComplete.
 */
package com.draratro.dtv.sonysystemservice.ixnovo;

import android.hardware.hdmi.IHdmiControlCallback;
import android.os.RemoteException;

import com.draratro.dtv.sonysystemservice.IIxnoVoSelectCallBack;

public final class SystemAudioModeCallbackStub extends IHdmiControlCallback.Stub {
    public final IIxnoVoSelectCallBack back;

    public SystemAudioModeCallbackStub(IIxnoVoSelectCallBack back) {
        this.back = back;
    }

    @Override
    public void onComplete(int result) throws RemoteException {
        back.onComplete(result);
    }
}
