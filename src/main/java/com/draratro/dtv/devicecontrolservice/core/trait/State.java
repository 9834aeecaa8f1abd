/*
 * Read-only view of a trait state: its id and its value as Boolean, String or Integer.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

public interface State {

    String getId();

    Boolean getBooleanValue();

    String getStringValue();

    Integer getIntegerValue();
}
