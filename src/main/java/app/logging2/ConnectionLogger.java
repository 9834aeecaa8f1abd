/*
 * Sends a connection event to the tracker built from a LogRequirement, and reads two optional
 * build properties from the system, treating an empty property value as absent.
 */
package app.logging2;

import android.content.Context;
import android.os.SystemProperties;

import com.draratro.dtv.interactivetvutil.client.EasyTracker;

import java.util.Map;
import java.util.Optional;

import kotlin.collections.d_2;

import kotlin.TuplesKt;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectionLogger {
    public static void sendConnectionIntent(Context context, LogRequirement logRequirement) {
        Intrinsics.checkNotNullParameter(context, "context");
        EasyTracker instance = EasyTracker.getInstance(context);
        Map map = d_2.Q1(TuplesKt.to("type", logRequirement.getType()), TuplesKt.to("appName", logRequirement.getAppName()), TuplesKt.to("appVersion", logRequirement.getAppVersion()), TuplesKt.to("logVersion", logRequirement.getLogVersion()), TuplesKt.to("logreqId", logRequirement.getLogreqId()));
        // Added after the five fixed keys, so under the Map contract a logInfo entry with one of
        // their names, such as type, replaces that value.
        map.putAll(logRequirement.getLogInfo());
        instance.send("CONNECTION_TYPE_INTENT", null, map, null);
    }

    public static Optional getPackageType() {
        String str = SystemProperties.get("ro.vendor.extended_core.sony.build.package.type");
        // SystemProperties.get returns an empty string for an unset key; both getters turn that
        // into Optional.empty().
        return Optional.ofNullable("".equals(str) ? null : str);
    }

    public static Optional getVersionDisplay() {
        String str = SystemProperties.get("ro.boot.vendor.extended_core.sony.build.package.version.display");
        return Optional.ofNullable("".equals(str) ? null : str);
    }
}
