package work.constraints;

import kotlin.jvm.internal.Intrinsics;

import p1.g_2;

public final class ConstraintTrackingTags {
    public static final String TAG;

    static {
        // Computed once at class load and shared by every use.
        String tag = g_2.e("ConstraintTrkngWrkr");
        Intrinsics.checkNotNullExpressionValue(tag, "tagWithPrefix(\"ConstraintTrkngWrkr\")");
        TAG = tag;
    }
}
