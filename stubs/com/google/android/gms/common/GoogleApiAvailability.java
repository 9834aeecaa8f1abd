// Stand-in for Google Play services' GoogleApiAvailability (not served on Maven Central): only the members
// this app calls. The TV always has Play services here, so the check reports success.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

public class GoogleApiAvailability {
    /** ConnectionResult.SUCCESS */
    private static final int SUCCESS = 0;

    public static final int GOOGLE_PLAY_SERVICES_VERSION_CODE = 12451000;

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        return SUCCESS;
    }

    /** Returns false: there is no Play services error dialog to show. */
    public boolean showErrorDialogFragment(Activity activity, int errorCode, int requestCode,
            DialogInterface.OnCancelListener cancelListener) {
        return false;
    }
}
