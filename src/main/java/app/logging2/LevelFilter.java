/*
 * Logger filter that allows every priority level except two.
 */
package app.logging2;

import logging.Logger;

public final class LevelFilter extends Logger.Filter {
    // Priorities 2 and 3 are not logged.
    @Override
    public final boolean isLevelAllowed(int level) {
        // Any other value, including negatives, passes.
        if (level != 2 && level != 3) {
            return true;
        }
        return false;
    }
}
