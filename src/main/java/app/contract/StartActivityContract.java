/*
 * Contract whose input is the Intent to launch, passed on unchanged, and whose output wraps the
 * result code and returned Intent in an ActivityResult.
 */
package app.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import kotlin.jvm.internal.Intrinsics;

public final class StartActivityContract
extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        // A non-Intent input fails this cast with ClassCastException, while a null input passes
        // the cast and is then rejected by the not-null check.
        Intent intent = (Intent) input;
        Intrinsics.checkNotNullParameter(componentActivity, "context");
        Intrinsics.checkNotNullParameter(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(resultCode, intent);
    }
}
