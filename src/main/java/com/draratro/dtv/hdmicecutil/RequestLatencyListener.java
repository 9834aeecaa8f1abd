package com.draratro.dtv.hdmicecutil;

/**
 * Target of latency reports from IxnoVoUtil$6; it declares no methods.
 */
public interface RequestLatencyListener {
}
