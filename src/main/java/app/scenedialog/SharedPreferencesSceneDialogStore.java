/*
 * Stores whether the scene dialog was shown as one boolean under "is_shown_scene_dialog" in the
 * given SharedPreferences.
 */
package app.scenedialog;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

/** SharedPreferences-based {@link SceneDialogStore} implementation. */
public final class SharedPreferencesSceneDialogStore implements SceneDialogStore {
  public final SharedPreferences pref;

  /** Creates an instance of {@link SharedPreferencesSceneDialogStore}. */
  public SharedPreferencesSceneDialogStore(SharedPreferences pref) {
    Intrinsics.checkNotNullParameter(pref, "pref");
    this.pref = pref;
  }

  @Override
  public void markSceneDialogShown() {
    // apply() commits asynchronously, and no method here resets the flag.
    pref.edit().putBoolean("is_shown_scene_dialog", true).apply();
  }

  @Override
  public boolean isSceneDialogShown() {
    // Returns false until the key has been written.
    return pref.getBoolean("is_shown_scene_dialog", false);
  }
}
