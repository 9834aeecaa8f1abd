/*
 * Navigation arguments holding one required, non-null message string, read from a Bundle's
 * description key.
 */
package guidedstep;

import android.os.Bundle;

import androidx.navigation.NavArgs;

/**
 * Arguments of ExitAppFragment. Callers pass the text under "description" (see
 * app.navigation.ExitAppFragmentArgs); the screen reads it as message.
 */
public final class ExitAppFragmentArgs implements NavArgs {
    public final String message;

    public ExitAppFragmentArgs(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public static ExitAppFragmentArgs fromBundle(Bundle bundle) {
        // Sets the class loader before any read so that the Bundle can unparcel its contents.
        bundle.setClassLoader(ExitAppFragmentArgs.class.getClassLoader());
        // A missing key and a key holding null are separate failures, and both are thrown as
        // IllegalArgumentException.
        if (!bundle.containsKey("description")) {
            throw new IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue");
        }
        String message = bundle.getString("description");
        if (message == null) {
            throw new IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.");
        }
        return new ExitAppFragmentArgs(message);
    }
}
