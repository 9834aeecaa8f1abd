package com.draratro.dtv.seeds.iot.tvcontrol.hdmidevice;

import kotlinx.coroutines.flow.n;

/**
 * Holds one SshInfo. It can be read directly, set, or read as a flow of type n.
 */
public interface SshInfoStore {

    n getSshInfoFlow();

    SshInfo getSshInfo();

    void setSshInfo(SshInfo sshInfo);

}
