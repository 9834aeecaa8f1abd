/*
 * Reports SET as the only supported command, returned as a one-element Kotlin set.
 */
package app.commands;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import app.tvcontrol.result.RemoteSource;

import kotlin.collections.SetsKt;

/** Supplies the {@link CommandName#SET} command. */
public final class SetCommandSupplier implements RemoteSource {
  @Override
  public java.util.Set<CommandName> fetch() {
    return SetsKt.setOf(CommandName.SET);
  }
}
