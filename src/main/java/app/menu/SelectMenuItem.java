/*
 * Immutable description of one selectable menu entry: two boolean flags, a display name and three
 * integer ids, with value equality over all six fields.
 */
package app.menu;

import java.util.Objects;

public final class SelectMenuItem {
    public final boolean isItem;
    public final boolean enableReverseColorFilter;
    public final String name;
    public final int actionId;
    public final int fragmentId;
    public final int iconDrawableId;

    public SelectMenuItem(
        final boolean isItem,
        final boolean enableReverseColorFilter,
        final String name,
        final int actionId,
        final int fragmentId,
        final int iconDrawableId) {
        this.isItem = isItem;
        this.enableReverseColorFilter = enableReverseColorFilter;
        this.name = name;
        this.actionId = actionId;
        this.fragmentId = fragmentId;
        this.iconDrawableId = iconDrawableId;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SelectMenuItem)) {
            return false;
        }

        SelectMenuItem o = (SelectMenuItem) other;
        // Two items are equal only when all six fields match; names are compared with
        // Objects.equals, so two null names count as equal.
        return isItem == o.isItem
            && enableReverseColorFilter == o.enableReverseColorFilter
            && Objects.equals(name, o.name)
            && actionId == o.actionId
            && fragmentId == o.fragmentId
            && iconDrawableId == o.iconDrawableId;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31, the same fields equals
        // compares; for example isItem true and enableReverseColorFilter false give 1, then 1 * 31
        // + 0 = 31 before the name hash is added.
        int result = isItem ? 1 : 0;
        result = result * 31 + (enableReverseColorFilter ? 1 : 0);
        result = result * 31 + name.hashCode();
        result = result * 31 + Integer.hashCode(actionId);
        result = result * 31 + Integer.hashCode(fragmentId);
        result = result * 31 + Integer.hashCode(iconDrawableId);
        return result;
    }

    @Override
    public String toString() {
        // Lists all six fields as name=value pairs in declaration order inside
        // SelectMenuItem(...).
        return "SelectMenuItem("
            + "isItem=" + isItem + ", "
            + "enableReverseColorFilter=" + enableReverseColorFilter + ", "
            + "name=" + name + ", "
            + "actionId=" + actionId + ", "
            + "fragmentId=" + fragmentId + ", "
            + "iconDrawableId=" + iconDrawableId + ")";
    }
}
