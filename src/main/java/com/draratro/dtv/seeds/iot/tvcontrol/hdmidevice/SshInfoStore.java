package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice;

import kotlinx.coroutines.flow.SharedFlow;

/**
 * Holds one SshInfo. It can be read directly, set, or read as a flow.
 */
public interface SshInfoStore {

    SharedFlow<kotlin.Unit> getSshInfoFlow();

    SshInfo getSshInfo();

    void setSshInfo(SshInfo sshInfo);

}
