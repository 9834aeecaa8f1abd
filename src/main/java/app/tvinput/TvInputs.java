/*
 * Helpers for arranging TV inputs: a fixed list of tuner input ids, a builder that turns one
 * installed, enabled app into an InputInfo, a reflective check of whether a TvInputInfo reports
 * itself as a hardware input, and a reorder that pulls tuner inputs to the front of a mutable
 * list. moveTunerInputsFirst relies on tunerInputIds for both membership and order.
 */
package app.tvinput;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.tv.TvInputInfo;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public final class TvInputs {
    public static final List<String> tunerInputIds;

    static {
        // The order here is the order moveTunerInputsFirst leaves the tuners in at the head of the
        // list.
        List<String> listOf = CollectionsKt.listOf(new String[]{"com.draratro.dtv.tvinput.tuner/.DvbTerrCableInputService/HW0", "com.draratro.dtv.tvinput.tuner/.DvbPrefSatInputService/HW0", "com.draratro.dtv.tvinput.tuner/.DvbOpv1InputService/HW0", "com.draratro.dtv.tvinput.tuner/.DvbGenSatInputService/HW0", "com.draratro.dtv.tvinput.tuner/.JpTerrTunerInputService/HW0", "com.draratro.dtv.tvinput.tuner/.JpBsTunerInputService/HW0", "com.draratro.dtv.tvinput.tuner/.JpSkpTunerInputService/HW0", "com.draratro.dtv.tvinput.tuner/.JpCsTunerInputService/HW0"});
        tunerInputIds = listOf;
    }

    public static final InputInfo getLivingFitInput(Context context) {
        ApplicationInfo appInfo;
        PackageManager pm = context.getPackageManager();
        try {
            // Flag 0 asks for no extra metadata; a missing package is logged as a warning and
            // yields null instead of throwing.
            appInfo = pm.getApplicationInfo("com.draratro.dtv.livingfit", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logger.warn("com.draratro.dtv.livingfit is not installed");
            return null;
        }
        // An installed but disabled app also yields null, without logging.
        if (!appInfo.enabled) {
            return null;
        }
        String appName = pm.getApplicationLabel(appInfo).toString();
        // The app label fills both label and customLabel, with type 10000 and the package name as
        // inputId.
        return new InputInfo(10000, appName, appName, "com.draratro.dtv.livingfit");
    }

    public static final boolean isHardwareInput(TvInputInfo info) {
        try {
            // Looks up and invokes a public no-argument isHardwareInput method by reflection; a
            // null or non-Boolean result becomes false.
            Object isTunerHardware = info.getClass().getMethod("isHardwareInput", new Class[0]).invoke(info, new Object[0]);
            if (!(isTunerHardware instanceof Boolean)) {
                isTunerHardware = null;
            }
            Boolean bool = (Boolean) isTunerHardware;
            if (bool == null) {
                return false;
            }
            return bool.booleanValue();
        } catch (Throwable throwable) {
            // Reflection failures propagate unchanged without being declared.
            throw sneakyThrow(throwable);
        }
    }

    // Moves the known tuner inputs to the front, in the order of tunerInputIds.
    public static final void moveTunerInputsFirst(List<InputInfo> inputs) {
        List<InputInfo> tunerInputs = new ArrayList<>();
        for (String tunerId : tunerInputIds) {
            // Only the first input carrying each tuner id is moved; any later duplicates stay
            // where they are.
            int tunerIdx = -1;
            int size = inputs.size();
            for (int i = 0; i < size; i++) {
                if (Intrinsics.areEqual(tunerId, inputs.get(i).inputId)) {
                    tunerIdx = i;
                    break;
                }
            }
            if (tunerIdx != -1) {
                tunerInputs.add(inputs.get(tunerIdx));
                // tunerIdx is an int, so this removes by position; the caller's list must support
                // removal.
                inputs.remove(tunerIdx);
            }
        }
        if (!tunerInputs.isEmpty()) {
            // Inserting at index 0 from the last collected tuner backwards keeps tunerInputIds
            // order: collected [A, B] inserts B then A, giving A, B, then the remaining inputs.
            int i2 = tunerInputs.size() - 1;
            if (i2 >= 0) {
                int i3 = i2;
                while (true) {
                    inputs.add(0, tunerInputs.get(i3));
                    i3--;
                    if (i3 < 0) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The unchecked cast to the inferred T lets a checked exception escape without a throws
     * clause; the return type only lets callers write throw in front of the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
