/*
 * Immutable row model for the scene list, holding an id, a name, an optional list of scene
 * settings and a view type. Equality and hashing both cover all four fields, so two items built
 * from equal values compare equal. The only mutable field is sceneSettings.
 */
package app.scene.edit;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneListItemViewType;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SceneListItem {
	public final String sceneId;
	public final String name;
	public List<SceneSettingsItem> sceneSettings;
	public final SceneListItemViewType itemViewType;

	// defaultMask のビット1が立っていれば sceneId を、ビット2が立っていれば name を空文字にする
	public SceneListItem(final String name, final SceneListItemViewType itemViewType, final int defaultMask) {
		// This constructor always leaves sceneSettings null. Mask 0 gives sceneId null and keeps
		// name. Mask 1 gives sceneId "" and keeps name. Mask 2 gives sceneId null and name "".
		// Mask 3 gives both as "".
		this((defaultMask & 1) != 0 ? "" : null, (defaultMask & 2) != 0 ? "" : name, null, itemViewType);
	}

	public SceneListItem(final String sceneId, final String name, final List<SceneSettingsItem> sceneSettings, final SceneListItemViewType itemViewType) {
		this.sceneId = sceneId;
		this.name = name;
		this.sceneSettings = sceneSettings;
		this.itemViewType = itemViewType;
	}

	@Override
	public final boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SceneListItem)) {
			return false;
		}
		SceneListItem other = (SceneListItem) obj;
		// Intrinsics.areEqual is Kotlin's null-safe comparison, so two null ids are equal and a
		// null id never equals a non-null one.
		if (!Intrinsics.areEqual(this.sceneId, other.sceneId)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.name, other.name)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.sceneSettings, other.sceneSettings)) {
			return false;
		}
		if (this.itemViewType != other.itemViewType) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int result = (this.sceneId == null) ? 0 : this.sceneId.hashCode();
		// Combines the four fields in the same order equals checks them, using the usual
		// multiply-by-31 scheme. A null sceneId or sceneSettings contributes 0.
		result = ((((result * 31) + this.name.hashCode()) * 31) + (this.sceneSettings == null ? 0 : this.sceneSettings.hashCode())) * 31 + this.itemViewType.hashCode();
		return result;
	}

	@Override
	public final String toString() {
		return "SceneListItem(sceneId=" + this.sceneId + ", name=" + this.name + ", sceneSettings=" + this.sceneSettings + ", itemViewType=" + this.itemViewType + ")";
	}
}
