/*
 * Another Toggle that always reports false, declared non-null.
 */
package tvcontrol.commands;

import app.tvcontrol.result.Toggle;

import org.jetbrains.annotations.NotNull;

public final class DisabledFlagOther implements Toggle {

    @NotNull
    @Override
    public final Boolean getFlag() {
        return false;
    }
}
