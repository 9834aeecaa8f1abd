package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.base.Result;
import com.draratro.dtv.devicecontrolservice.core.trait.Parameter;

/**
 * Adapts a core Command so that execute sends the call through the shared service connection,
 * while getId and getParameter stay local to the wrapped command. The trait and command ids are
 * taken before locking, and a bind failure or remote exception becomes an internal-error Result
 * rather than an exception.
 */
public class CommandWrapper implements com.draratro.dtv.devicecontrolservice.core.trait.Command {

    public final Context context;

    public final com.draratro.dtv.devicecontrolservice.core.trait.Trait trait;

    /**
     * Source of the id and parameter descriptions; this class does not execute it directly.
     */
    public final com.draratro.dtv.devicecontrolservice.core.trait.Command command;

    public CommandWrapper(Context context, com.draratro.dtv.devicecontrolservice.core.trait.Trait trait,
            com.draratro.dtv.devicecontrolservice.core.trait.Command command) {
        this.context = context;
        this.trait = trait;
        this.command = command;
    }

    @Override
    public Result execute(Bundle params) {
        DeviceControlManager manager = DeviceControlManager.getInstance();
        String traitId = trait.getId();
        String commandId = getId();
        // Held for the bind and the remote call; it is the same monitor that getService and the
        // other wrappers lock.
        synchronized (manager) {
            IDeviceControlService service = manager.getService(context);
            if (service == null) {
                Log.e(DeviceControlManager.TAG, "cannot bind to DeviceControlService");
                return Result.failure(Result.ErrorType.INTERNAL_ERROR);
            }
            try {
                // params is passed through as given, with no checks against getParameter.
                return service.executeCommand(traitId, commandId, params);
            } catch (Exception e) {
                Log.e(DeviceControlManager.TAG, "cannot query states", e);
                return Result.failure(Result.ErrorType.INTERNAL_ERROR);
            }
        }
    }

    @Override
    public String getId() {
        return command.getId();
    }

    @Override
    public Parameter getParameter(String paramId) {
        return command.getParameter(paramId);
    }

    @Override
    public String toString() {
        return "CommandWrapper{" +
                "trait=" + trait +
                ", command=" + command +
                '}';
    }
}
