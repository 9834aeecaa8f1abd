/*
 * A count source that answers 1, -1 and 1 for its three counts and supports only the PLUS command.
 */
package tvcontrol.commands;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;

import kotlin.coroutines.Continuation;
import app.tvcontrol.result.RemoteSource;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class StepCommand implements RemoteSource.CountSource {

    @Override
    public final Object fetchCountFirst(@NotNull final Continuation<? super Integer> continuation) {
        return 1;
    }

    @Override
    public final Object fetchCountSecond(@NotNull final Continuation<? super Integer> continuation) {
        return -1;
    }

    @Override
    public final Object fetchCountThird(@NotNull final Continuation<? super Integer> continuation) {
        return 1;
    }

    @Override
    public final java.util.Set<CommandName> fetch() {
        // setOf with one element returns a read-only one-element set.
        return SetsKt.setOf(CommandName.PLUS);
    }
}
