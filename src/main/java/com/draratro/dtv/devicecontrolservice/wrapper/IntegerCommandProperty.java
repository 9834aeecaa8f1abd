/*
 * Holds no fields; toString prints a constant string with zero bounds and step.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

public class IntegerCommandProperty {

    @Override
    public String toString() {
        return "IntegerCommandProperty{maxValue=0, minValue=0, stepValue=0}";
    }
}
