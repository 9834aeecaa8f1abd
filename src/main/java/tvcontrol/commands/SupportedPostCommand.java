/*
 * Reports POST as its only supported command and its flag as true.
 */
package tvcontrol.commands;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.Toggle;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SupportedPostCommand implements RemoteSource, Toggle {
    public SupportedPostCommand(){}

    @NotNull
    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.POST);
    }

    @Nullable
    @Override
    public Boolean getFlag() {
        // Annotated nullable, but this implementation always returns true.
        return true;
    }
}
