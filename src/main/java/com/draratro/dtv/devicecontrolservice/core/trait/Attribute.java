/*
 * Read-only view of a trait attribute: its id and its value as Boolean or Parcelables.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Parcelable;

public interface Attribute {

    String getId();

    Boolean getBooleanValue();

    Parcelable[] getValues();
}
