/*
 * Reports the platform's Build manufacturer string and throws at once if the platform value is
 * null.
 */
package common;

import android.os.Build;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceManufacturer implements DeviceInfoSource {
    @Override
    public final String getManufacturer() {
        String str = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");
        return str;
    }
}
