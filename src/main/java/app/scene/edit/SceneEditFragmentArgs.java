/*
 * Holds the navigation arguments for a scene edit screen and converts them to and from a Bundle.
 * fromBundle reads sceneId and title as optional strings that default to empty and sceneEditType
 * as a required value, and it rejects a key that is present with a null value. toBundle writes all
 * three back under the same keys, with the type stored as a Serializable. equals, hashCode and
 * toString cover all three fields, so argument sets compare by value.
 */
package app.scene.edit;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;
import app.text.TraitStringBuilder;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditType;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class SceneEditFragmentArgs implements NavArgs {

  public final SceneEditType sceneEditType;

  public final String sceneId;

  public final String title;

  public SceneEditFragmentArgs(SceneEditType sceneEditType, String sceneId, String title) {
    this.sceneEditType = sceneEditType;
    this.sceneId = sceneId;
    this.title = title;
  }

  public static final SceneEditFragmentArgs fromBundle(Bundle bundle) {
    Intrinsics.checkNotNullParameter(bundle, "bundle");
    // The class loader is set first so the Bundle can unmarshal the SceneEditType it holds.
    bundle.setClassLoader(SceneEditFragmentArgs.class.getClassLoader());
    boolean hasSet = bundle.containsKey("sceneId");
    // titleArg starts empty, so a bundle without a title key yields an empty title rather than
    // null.
    String titleArg = "";
    String sceneId;
    String title;
    SceneEditType sceneEditType;
    // A key that is present but holds null is an error, while an absent key falls back to an empty
    // id.
    if (hasSet) {
      sceneId = bundle.getString("sceneId");
      if (sceneId == null)
        throw new IllegalArgumentException("Argument \"sceneId\" is marked as non-null but was passed a null value.");
    } else {
      sceneId = "";
    }

    if (bundle.containsKey("title")) {
      title = bundle.getString("title");
      if (title == null)
        throw new IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.");
      titleArg = title;
    }

    if (!bundle.containsKey("sceneEditType"))
      throw new IllegalArgumentException("Required argument \"sceneEditType\" is missing and does not have an android:defaultValue");
    // This tests the class, not the bundle, so it gives the same result on every call; an enum
    // passes it because enums are Serializable.
    if (!Parcelable.class.isAssignableFrom(SceneEditType.class)
        && !Serializable.class.isAssignableFrom(SceneEditType.class)) {
      throw new UnsupportedOperationException(SceneEditType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    }
    // bundle.get returns the stored object untyped, so the cast throws ClassCastException if
    // another type sits under this key.
    sceneEditType = (SceneEditType) bundle.get("sceneEditType");
    if (sceneEditType == null)
      throw new IllegalArgumentException("Argument \"sceneEditType\" is marked as non-null but was passed a null value.");
    return new SceneEditFragmentArgs(sceneEditType, sceneId, titleArg);
  }

  public final Bundle toBundle() {
    Bundle result = new Bundle();
    // All three keys are always written, so when sceneId and title are non-null, fromBundle on
    // this bundle gives back args equal to these.
    result.putSerializable("sceneEditType", sceneEditType);
    result.putString("sceneId", sceneId);
    result.putString("title", title);
    return result;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (!(other instanceof SceneEditFragmentArgs)) {
      return false;
    }
    SceneEditFragmentArgs otherArgs = (SceneEditFragmentArgs) other;
    if (sceneEditType != otherArgs.sceneEditType)
      return false;
    if (!Intrinsics.areEqual(sceneId, otherArgs.sceneId))
      return false;
    if (!Intrinsics.areEqual(title, otherArgs.title))
      return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Mixes sceneId in through TraitStringBuilder.combine with factor 31 and then adds title's
    // hash; a null sceneEditType or title makes this throw.
    int hash = sceneEditType.hashCode();
    return TraitStringBuilder.combine(sceneId, hash * 31, 31) + title.hashCode();
  }

  @Override
  public String toString() {
    return CoroutineUtils.finish(((StringBuilder)new StringBuilder("SceneEditFragmentArgs(").append("sceneEditType=").append(sceneEditType)).append(", sceneId=").append(sceneId).append(", title="), title, ")");
  }
}
