package com.draratro.dtv.hdmicecutil;

/**
 * Target of CEC control changes from IxnoVoUtil$7; it declares no methods.
 */
public interface SettingChangeListener {
}
