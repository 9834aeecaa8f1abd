/*
 * A Toggle whose flag is always false.
 */
package tvcontrol.commands;

import app.tvcontrol.result.Toggle;

public final class DisabledFlag implements Toggle {

    @Override
    public final Boolean getFlag() {
        return false;
    }
}
