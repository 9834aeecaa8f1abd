/*
 * Wraps a TraitImpl so that each State, Attribute or Command it hands out comes back wrapped
 * together with the Android Context and this wrapper. It also asks the device control service,
 * through the shared DeviceControlManager, whether the trait is available. Lookups go straight to
 * the wrapped trait, and a null from it stays null instead of becoming a wrapper. A new wrapper is
 * built on every call, so two lookups of the same id give distinct objects.
 */
package com.draratro.dtv.devicecontrolservice.wrapper;

import android.content.Context;
import android.util.Log;

import com.draratro.dtv.devicecontrolservice.IDeviceControlService;
import com.draratro.dtv.devicecontrolservice.core.trait.Attribute;
import com.draratro.dtv.devicecontrolservice.core.trait.Command;
import com.draratro.dtv.devicecontrolservice.core.trait.State;
import com.draratro.dtv.devicecontrolservice.core.trait.Trait;
import com.draratro.dtv.devicecontrolservice.core.trait.TraitImpl;

import java.util.ArrayList;

public class TraitWrapper implements Trait {

  public final Context context;
  /**
   * Typed as Trait, but the constructor only ever assigns a TraitImpl.
   */
  public final Trait trait;

  public TraitWrapper(Context context, TraitImpl trait) {
    this.context = context;
    this.trait = trait;
  }

  @Override
  public final State getState(String stateId) {
    State state = trait.getState(stateId);
    return (state != null) ? new StateWrapper(context, this, state) : null;
  }

  @Override
  public final Attribute getAttribute(String attributeId) {
    Attribute attribute = trait.getAttribute(attributeId);
    return (attribute != null) ? new AttributeWrapper(context, this, attribute) : null;
  }

  @Override
  public final Command[] getCommands() {
    // A null array from the wrapped trait would throw in the loop below. An empty array gives an
    // empty result, and the order of the commands is kept.
    Command[] commands = trait.getCommands();
    ArrayList<Command> list = new ArrayList<>();
    for (Command command : commands) {
      list.add(new CommandWrapper(context, this, command));
    }
    return list.toArray(new Command[0]);
  }

  @Override
  public final Command getCommand(String paramName) {
    Command command = trait.getCommand(paramName);
    return (command != null) ? new CommandWrapper(context, this, command) : null;
  }

  @Override
  public final String getId() {
    return trait.getId();
  }

  @Override
  public final boolean isAvailable() {
    DeviceControlManager manager = DeviceControlManager.SingletonHolder.instance;
    String id = trait.getId();
    // The service is fetched and queried while the singleton manager's monitor is held, so the
    // check runs under one lock.
    synchronized (manager) {
      IDeviceControlService service = manager.getService(context);
      if (service == null) {
        Log.e("DeviceControlManager", "cannot bind to DeviceControlService");
        return false;
      }
      try {
        // Service versions below this one report every trait as available
        if (context.getPackageManager().getPackageInfo("com.draratro.dtv.devicecontrolservice", 0)
            .getLongVersionCode() >= 10080200L) {
          return service.isTraitAvailable(id);
        }
      } catch (Exception e) {
        // Any failure, in the package lookup or in the remote call, is logged and reported as
        // unavailable.
        Log.e("DeviceControlManager", "cannot get isTraitAvailable", e);
        return false;
      }
      // For example, an installed version code of 10080199 skips the remote query and ends here.
      return true;
    }
  }

  @Override
  public final String toString() {
    return "TraitWrapper{trait=" + trait + '}';
  }
}
