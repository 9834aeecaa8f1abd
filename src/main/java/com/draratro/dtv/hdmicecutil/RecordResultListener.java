package com.draratro.dtv.hdmicecutil;

/**
 * A final class, not an interface, used as the record result target in IxnoVoUtil$10.
 */
public final class RecordResultListener {
}
