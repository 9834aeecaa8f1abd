package app.logging2;

import android.content.Context;
import android.os.SystemProperties;

import com.draratro.dtv.interactivetvutil.client.EasyTracker;

import java.util.Map;
import java.util.Optional;

import kotlin.collections.d_2;

import app.commands.CommandNameSet;

import app.runtime.Intrinsics;

public final class ConnectionLogger {
    /**
     * Sends one CONNECTION_TYPE_INTENT event built from the requirement's fixed fields plus its
     * logInfo entries.
     */
    public static void sendConnectionIntent(Context context, LogRequirement logRequirement) {
        Intrinsics.f(context, "context");
        EasyTracker instance = EasyTracker.getInstance(context);
        Map map = d_2.Q1(CommandNameSet.pair("type", logRequirement.getType()), CommandNameSet.pair("appName", logRequirement.getAppName()), CommandNameSet.pair("appVersion", logRequirement.getAppVersion()), CommandNameSet.pair("logVersion", logRequirement.getLogVersion()), CommandNameSet.pair("logreqId", logRequirement.getLogreqId()));
        // The logInfo entries are added after the five fixed fields. A logInfo key such as "type"
        // therefore replaces the fixed value.
        map.putAll(logRequirement.getLogInfo());
        instance.send("CONNECTION_TYPE_INTENT", null, map, null);
    }

    public static Optional getPackageType() {
        String str = SystemProperties.get("ro.vendor.extended_core.sony.build.package.type");
        // An empty property value is treated as absent and gives an empty Optional.
        return Optional.ofNullable("".equals(str) ? null : str);
    }

    public static Optional getVersionDisplay() {
        String str = SystemProperties.get("ro.boot.vendor.extended_core.sony.build.package.version.display");
        return Optional.ofNullable("".equals(str) ? null : str);
    }
}
