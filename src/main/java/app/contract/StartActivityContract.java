package app.contract;

import android.content.Intent;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;

import ob.d_2;

public final class StartActivityContract
extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public final Intent createIntent(ComponentActivity componentActivity, Object input) {
        // The input must already be an Intent; it is returned unchanged.
        Intent intent = (Intent) input;
        d_2.f(componentActivity, "context");
        d_2.f(intent, "input");
        return intent;
    }

    @Override
    public final Object parseResult(Intent intent, int resultCode) {
        return new ActivityResult(intent, resultCode);
    }
}
