/*
 * A trait command: its id, lookup of its parameters by id, and execution with a Bundle argument.
 */
package com.draratro.dtv.devicecontrolservice.core.trait;

import android.os.Bundle;

import com.draratro.dtv.devicecontrolservice.base.Result;

public interface Command {

    String getId();

    Parameter getParameter(String parameterId);

    Result execute(Bundle arg);
}
