/*
 * Static helpers over state arrays: three fixed state arrays, a test for a required state
 * combination, and a color lookup whose alpha is doubled.
 */
package ui.colorstate;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class ColorStateUtils {
    public static final int[] PRESSED_STATE;
    public static final int[] SELECTED_PRESSED_STATE;
    public static final int[] SELECTED_STATE;

    static {
        int[] states = new int[]{16842913, 16842919};
        SELECTED_PRESSED_STATE = states;
        states = new int[]{16842919};
        PRESSED_STATE = states;
        states = new int[]{16842913};
        SELECTED_STATE = states;
    }

    /**
     * Returns true only when the array holds 16842910 and also at least one of 16842908, 16842919
     * or 16843623, in any order; {16842910, 16842919} gives true, while {16842919} alone or an
     * empty array gives false.
     */
    public static boolean isActiveState(int[] states) {
        boolean enabled = false;
        boolean interactive = false;
        boolean result = false;
        for (int state : states) {
            if (state == 16842910) {
                enabled = true;
                continue;
            }
            if (state != 16842908 && state != 16842919 && state != 16843623) continue;
            interactive = true;
        }
        if (enabled && interactive) {
            result = true;
        }
        return result;
    }

    public static int withBoostedAlpha(ColorStateList colorStateList, int[] states) {
        int color = 0;
        if (colorStateList != null) {
            color = colorStateList.getColorForState(states, colorStateList.getDefaultColor());
        }
        // A null list gives color 0, whose alpha stays 0; otherwise alpha doubles up to a cap, so
        // 96 becomes 192 and 200 becomes 255.
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, Math.min(Color.alpha(color) * 2, 255));
    }
}
