package app.alrania;

import android.net.Uri;

/**
 * Contract helper for the Launcher X device mode content provider.
 */
public final class DeviceModeProvider {
  /** Content URI for Launcher X device mode queries. */
  public static final Uri CONTENT_URI =
      Uri.parse("content://com.google.android.apps.tv.launcherx.coreservices.DeviceModeContentProvider/queryDeviceMode");
}
