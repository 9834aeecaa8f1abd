/*
 * Declares two enums, Element and Attr, whose constants name trait tags and the attribute keys for
 * bounds, length and valid values; the class cannot be instantiated.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

public final class TraitParser {
    private TraitParser() {
        // hidden
    }

    public enum Element {
        TRAITS,
        TRAIT,
        ATTRIBUTE,
        COMMAND,
        BOOLEAN_PARAM,
        INTEGER_PARAM,
        FLOAT_PARAM,
        STRING_PARAM,
        ENUM_PARAM,
        STRING_ARRAY_PARAM,
        STATE;
    }

    public enum Attr {
        ID,
        MIN_VALUE,
        MAX_VALUE,
        STEP_VALUE,
        MAX_LENGTH,
        VALID_VALUES;
    }
}
