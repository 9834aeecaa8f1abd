package com.draratro.dtv.hdmicecutil;

/**
 * Target of record source requests from IxnoVoUtil$11; it declares no methods.
 */
public interface OneTouchRecordSourceListener {
}
