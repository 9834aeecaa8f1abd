/*
 * Minimal view of a command parameter, exposing only its id.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

public interface Parameter {
    String getId();
}
