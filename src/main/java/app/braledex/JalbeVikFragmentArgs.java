/*
 * Holds the one required navigation argument of the fragment and reads it from a Bundle. It fails
 * fast with a described exception when the key is missing, the value is null, or the type is
 * unusable.
 */
package app.braledex;

import android.os.Bundle;
import android.os.Parcelable;

import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.NavArgs;

public final class JalbeVikFragmentArgs implements NavArgs {
	public final PluginType pluginType;

	public JalbeVikFragmentArgs(PluginType pluginType) {
		this.pluginType = pluginType;
	}

	public static final JalbeVikFragmentArgs fromBundle(Bundle bundle) {
		Intrinsics.checkNotNullParameter(bundle, "bundle");
		String str = "pluginType";

		// The class loader is set before reading so the stored PluginType value can be restored
		// with this app's classes.
		bundle.setClassLoader(JalbeVikFragmentArgs.class.getClassLoader());
		if (bundle.containsKey(str)) {
			PluginType pluginType;
			// An enum type passes this check too, since every Java enum implements Serializable.
			if (Parcelable.class.isAssignableFrom(PluginType.class) || Serializable.class.isAssignableFrom(PluginType.class)) {
				pluginType = (PluginType) bundle.get(str);
				if (pluginType == null) {
					throw new IllegalArgumentException("Argument \"pluginType\" is marked as non-null but was passed a null value.");
				}
			} else {
				throw new UnsupportedOperationException(PluginType.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
			}

			return new JalbeVikFragmentArgs(pluginType);
		} else {
			throw new IllegalArgumentException("Required argument \"pluginType\" is missing and does not have an android:defaultValue");
		}
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof JalbeVikFragmentArgs)) {
			return false;
		}
		// Reference comparison, so two instances are equal only when they hold the same PluginType
		// object, as with one enum constant.
		return this.pluginType == ((JalbeVikFragmentArgs) other).pluginType;
	}

	@Override
	public final int hashCode() {
		return this.pluginType.hashCode();
	}

	@Override
	public final String toString() {
		return "JalbeVikFragmentArgs(pluginType=" + this.pluginType + ")";
	}
}
