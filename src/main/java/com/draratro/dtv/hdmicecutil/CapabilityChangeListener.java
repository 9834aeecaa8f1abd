/*
 * Empty listener type held by both IxnoVoUtil$8 and IxnoVoUtil$9 for capability changes.
 */
package com.draratro.dtv.hdmicecutil;

public interface CapabilityChangeListener {
}
