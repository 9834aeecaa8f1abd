/*
 * Supplies a view's outline from the chip's drawable rather than from the view passed in; when the
 * chip has no drawable the outline is left fully transparent.
 */
package chip.outline;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider
{
    public final Chip chip;
    
    public ChipOutlineProvider(final Chip chip) {
        this.chip = chip;
    }
    
    @Override
    public final void getOutline(final View view, final Outline outline) {
        final com.google.android.material.chip.ChipDrawable drawable = (com.google.android.material.chip.ChipDrawable) this.chip.getChipDrawable();
        if (drawable != null) {
            drawable.getOutline(outline);
            return;
        }
        // Zero alpha makes the outline cast no visible shadow.
        outline.setAlpha(0.0f);
    }
}
