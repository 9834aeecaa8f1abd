package app.scene;

import android.content.pm.PackageManager;

/**
 * Gives the scene edit screen the package manager, to check for the app customization provider.
 */
public final class PackageManagerHolder {
    public final PackageManager packageManager;

    public PackageManagerHolder(PackageManager packageManager) {
        this.packageManager = packageManager;
    }
}
