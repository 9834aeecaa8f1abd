/*
 * Toggle whose flag is always Boolean.TRUE and never anything else.
 */
package app.supplier;

import app.tvcontrol.result.Toggle;

public final class AlwaysTrueSupplier implements Toggle {

    @Override
    public Boolean getFlag() {
        return Boolean.TRUE;
    }
}
