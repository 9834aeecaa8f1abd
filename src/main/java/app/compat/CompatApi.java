/*
 * Static pass-through helpers that call three platform APIs with fixed arguments: the recorded
 * process exit reasons for the caller's own package with no pid or count limit, a surface package
 * written to a parcel with flags 0, and editor surrounding text set at offset 0.
 */
package app.compat;

import android.app.ActivityManager;
import android.os.Parcel;
import android.view.SurfaceControlViewHost;
import android.view.inputmethod.EditorInfo;

import java.util.List;

public final class CompatApi {
    public static List getHistoricalExitReasons(ActivityManager activityManager) {
        return activityManager.getHistoricalProcessExitReasons(null, 0, 0);
    }

    public static void writeSurfacePackage(SurfaceControlViewHost.SurfacePackage surfacePackage, Parcel parcel) {
        surfacePackage.writeToParcel(parcel, 0);
    }

    public static void setSurroundingSubText(EditorInfo editorInfo, CharSequence charSequence) {
        editorInfo.setInitialSurroundingSubText(charSequence, 0);
    }
}
