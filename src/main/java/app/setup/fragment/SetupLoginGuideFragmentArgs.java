/*
 * Typed holder for a fragment's two navigation arguments, pluginType and skipIfPluginAlreadySetup.
 * fromBundle validates the bundle and builds the immutable holder. equals, hashCode and toString
 * all use both fields, so holders with the same pair behave as equal values.
 */
package app.setup.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.NavArgs;

public final class SetupLoginGuideFragmentArgs implements NavArgs {
  public final PluginType pluginType;
  public final boolean skipIfPluginAlreadySetup;

  public SetupLoginGuideFragmentArgs(PluginType pluginType, boolean skipIfPluginAlreadySetup) {
    this.pluginType = pluginType;
    this.skipIfPluginAlreadySetup = skipIfPluginAlreadySetup;
  }

  public static final SetupLoginGuideFragmentArgs fromBundle(Bundle bundle) {
    Intrinsics.checkNotNullParameter(bundle, "bundle");
    // Lets the bundle rebuild a Parcelable or Serializable pluginType with the app's class loader.
    bundle.setClassLoader(SetupLoginGuideFragmentArgs.class.getClassLoader());
    PluginType type;
    // Both arguments are required and have no default. pluginType is checked first (presence,
    // storable type, non-null), then the presence of skipIfPluginAlreadySetup; the first failure
    // throws IllegalArgumentException or UnsupportedOperationException.
    if (!bundle.containsKey("pluginType")) {
      throw new IllegalArgumentException("Required argument \"pluginType\" is missing and does not have an android:defaultValue");
    } else if (!Parcelable.class.isAssignableFrom(PluginType.class) && !Serializable.class.isAssignableFrom(PluginType.class)) {
      throw new UnsupportedOperationException(PluginType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
    } else {
      type = (PluginType) bundle.get("pluginType");
      if (type == null) {
        throw new IllegalArgumentException("Argument \"pluginType\" is marked as non-null but was passed a null value.");
      } else if (!bundle.containsKey("skipIfPluginAlreadySetup")) {
        throw new IllegalArgumentException("Required argument \"skipIfPluginAlreadySetup\" is missing and does not have an android:defaultValue");
      } else {
        // This is read only after containsKey succeeded, so getBoolean's false default for a
        // missing key never applies here.
        boolean skip = bundle.getBoolean("skipIfPluginAlreadySetup");
        return new SetupLoginGuideFragmentArgs(type, skip);
      }
    }
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof SetupLoginGuideFragmentArgs)) {
      return false;
    } else {
      SetupLoginGuideFragmentArgs args = (SetupLoginGuideFragmentArgs) other;
      // pluginType is compared by reference identity.
      if (this.pluginType != args.pluginType) {
        return false;
      } else {
        return this.skipIfPluginAlreadySetup == args.skipIfPluginAlreadySetup;
      }
    }
  }

  @Override
  public final int hashCode() {
    // Example: if pluginType.hashCode() is 7 and the flag is true, the result is 7 * 31 + 1 = 218;
    // with false it is 217.
    int result = this.pluginType.hashCode() * 31;
    int flag = this.skipIfPluginAlreadySetup ? 1 : 0;
    return result + flag;
  }

  @Override
  public final String toString() {
    return "SetupLoginGuideFragmentArgs(pluginType=" + this.pluginType + ", skipIfPluginAlreadySetup=" + this.skipIfPluginAlreadySetup + ")";
  }
}
