package app.commands;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import app.tvcontrol.result.RemoteSource;

import m.f_2;

/** Supplies the {@link CommandName#SET} command. */
public final class SetCommandSupplier implements RemoteSource {
  @Override
  public Object fetch() {
    // The result depends only on CommandName.SET, never on instance state.
    return f_2.B0(CommandName.SET);
  }
}
