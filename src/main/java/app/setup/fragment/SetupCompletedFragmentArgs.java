/*
 * Typed holder for a fragment's single navigation argument, pluginType. fromBundle checks the
 * bundle and builds the immutable holder, and equals, hashCode and toString all derive from
 * pluginType alone, so two holders with the same value compare equal.
 */
package app.setup.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavArgs;

public final class SetupCompletedFragmentArgs implements NavArgs {
  public final PluginType pluginType;

  public SetupCompletedFragmentArgs(PluginType pluginType) {
    this.pluginType = pluginType;
  }

  public static final SetupCompletedFragmentArgs fromBundle(Bundle bundle) {
    Intrinsics.checkNotNullParameter(bundle, "bundle");
    // Sets the app class loader so a Parcelable or Serializable value stored under pluginType can
    // be rebuilt when the bundle is read.
    bundle.setClassLoader(SetupCompletedFragmentArgs.class.getClassLoader());
    // Checks run in order: key present, type storable in a bundle, then value non-null; the first
    // failure throws and no holder is built.
    if (!bundle.containsKey("pluginType")) {
      throw new IllegalArgumentException("Required argument \"pluginType\" is missing and does not have an android:defaultValue");
    } else if (!Parcelable.class.isAssignableFrom(PluginType.class) && !Serializable.class.isAssignableFrom(PluginType.class)) {
      throw new UnsupportedOperationException(PluginType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    } else {
      PluginType type = (PluginType) bundle.get("pluginType");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"pluginType\" is marked as non-null but was passed a null value.");
      } else {
        return new SetupCompletedFragmentArgs(type);
      }
    }
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SetupCompletedFragmentArgs)) {
      return false;
    } else {
      SetupCompletedFragmentArgs args = (SetupCompletedFragmentArgs) other;
      // pluginType is compared by reference identity, not with equals.
      return this.pluginType == args.pluginType;
    }
  }

  @Override
  public final int hashCode() {
    return this.pluginType.hashCode();
  }

  @Override
  public final String toString() {
    return "SetupCompletedFragmentArgs(pluginType=" + this.pluginType + ")";
  }
}
