/*
 * Describes a command that accepts only SET and reports a false flag; it has no list source or
 * security answers.
 */
package command;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import kotlin.collections.SetsKt;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.Toggle;

public final class SetCommandInfo implements Toggle, RemoteSource {
    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.SET);
    }

    @Override
    public Boolean getFlag() {
        return Boolean.FALSE;
    }
}
