/*
 * Names a command on a Trait together with its parameter Bundle and runs it through the shared
 * DeviceControlManager connection. Equality covers trait, name and parameter contents, and execute
 * reports each local failure as an internal-error Result.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.trait.base.Result;
import com.draratro.dtv.devicecontrolservice.utils.BundleUtils;

import java.util.Objects;

public class Command {

    public final Trait trait;

    public final String name;

    public final Bundle params;

    public Command(Trait trait, String name, Bundle params) {
        this.trait = trait;
        this.name = name;
        this.params = params;
    }

    public Result execute(Context context) {
        DeviceControlManager manager = DeviceControlManager.getInstance();
        // This preset failure is returned unchanged when binding fails or the remote call throws.
        Result result = Result.failure(Result.ErrorType.INTERNAL_ERROR);
        // Locks the same monitor as getService and the other wrappers, so these calls run one at a
        // time.
        synchronized (manager) {
            IDeviceControlService service = manager.getService(context);
            if (service == null) {
                Log.e(DeviceControlManager.TAG, "cannot bind to DeviceControlService");
            } else {
                try {
                    result = service.execute(trait.name, name, params);
                } catch (Exception e) {
                    Log.e(DeviceControlManager.TAG, "cannot execute", e);
                }
            }
            return result;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Command command = (Command) o;
        // Params use areBundlesEqual, so two separately built Bundles with the same entries still
        // match.
        return trait.equals(command.trait) &&
                name.equals(command.name) &&
                BundleUtils.areBundlesEqual(params, command.params);
    }

    @Override
    public int hashCode() {
        // Params are left out of the hash; commands that are equal already share trait and name,
        // so equal objects still hash alike.
        return Objects.hash(trait, name);
    }

    @Override
    public String toString() {
        return "Command{" +
                "trait=" + trait +
                ", name='" + name + '\'' +
                ", params=" + params +
                '}';
    }
}
