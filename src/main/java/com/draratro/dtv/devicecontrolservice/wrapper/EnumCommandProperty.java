/*
 * Wraps a list of allowed string values, kept as passed in, and prints it in toString.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

import java.util.List;

public class EnumCommandProperty {

    public final List<String> supportedValues;

    public EnumCommandProperty(List<String> supportedValues) {
        this.supportedValues = supportedValues;
    }

    @Override
    public String toString() {
        return "EnumCommandProperty{" +
                "supportedValues=" + supportedValues +
                '}';
    }
}
