package com.draratro.dtv.hdmicecutil;

/**
 * Target of system audio mode changes from IxnoVoUtil$5; it declares no methods.
 */
public interface SystemAudioModeListener {
}
