/*
 * Holds a fixed log tag string that is assigned once when the class is initialized.
 */
package work.constraints;

import kotlin.jvm.internal.Intrinsics;

public final class ConstraintTrackingTags {
    public static final String TAG;

    static {
        String tag = "WM-ConstraintTrkngWrkr";
        Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = tag;
    }
}
