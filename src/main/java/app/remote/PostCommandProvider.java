/*
 * Implements RemoteSource; each fetch returns a read-only one-element set built with Kotlin's
 * setOf.
 */
package app.remote;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import app.tvcontrol.result.RemoteSource;

import kotlin.collections.SetsKt;

/**
 * POSTコマンドのみを含む集合を返す。
 */
public final class PostCommandProvider implements RemoteSource {
  @Override
  public final java.util.Set<CommandName> fetch() {
    return SetsKt.setOf(CommandName.POST);
  }
}
