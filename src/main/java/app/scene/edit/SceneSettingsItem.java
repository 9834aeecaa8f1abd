/*
 * Mutable value type describing one scene settings row: identifiers, display names, a MessageArgs
 * value, an input entry, channel info, an enabled flag and a SceneEditType. Equality, hash and
 * string form cover all ten fields, including the mutable ones.
 */
package app.scene.edit;

import app.inputs.InputEntry;
import app.tvinput.ChannelInfo;
import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditType;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageArgs;

public final class SceneSettingsItem {
    public final boolean isItem;
    public final String sceneId;
    public final String presetSceneId;
    public final String sceneName;
    public String name;
    public final MessageArgs value;
    public InputEntry sceneInput;
    public ChannelInfo channelInfo;
    public boolean isEnabled;
    public final SceneEditType sceneEditType;

    public SceneSettingsItem() {
        // Mask 1023 sets every default bit: isItem is false, sceneId and sceneName are empty,
        // presetSceneId, value and sceneInput are null, isEnabled is true and sceneEditType is
        // UNKNOWN.
        this(false, null, null, null, null, null, null, 1023);
    }

    /**
     * Each listed bit in mask replaces its argument with a default: 1 isItem, 2 sceneId, 4
     * presetSceneId, 8 sceneName, 32 value, 64 sceneInput, 512 sceneEditType. For example, mask 2
     * gives an empty sceneId whatever is passed.
     */
    public SceneSettingsItem(boolean isItem, String sceneId, String presetSceneId, String sceneName, MessageArgs value, InputEntry sceneInput, SceneEditType sceneEditType, int mask) {
        isItem = (mask & 1) != 0 ? false : isItem;
        sceneId = (mask & 2) != 0 ? "" : sceneId;
        presetSceneId = (mask & 4) != 0 ? null : presetSceneId;
        sceneName = (mask & 8) != 0 ? "" : sceneName;
        // name has no parameter. It always starts as the empty string, whatever bit 16 says.
        String name = "";
        value = (mask & 32) != 0 ? null : value;
        sceneInput = (mask & 64) != 0 ? null : sceneInput;
        // isEnabled has no parameter and is true exactly when bit 256 is set, so mask 0 yields a
        // disabled item.
        boolean isEnabled = (mask & 256) != 0;
        sceneEditType = (mask & 512) != 0 ? SceneEditType.UNKNOWN : sceneEditType;
        // A null sceneName or sceneEditType without its default bit throws here. After these
        // checks sceneEditType is never null, which hashCode relies on.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneName, "sceneName");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(name, "name");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sceneEditType, "sceneEditType");
        this.isItem = isItem;
        this.sceneId = sceneId;
        this.presetSceneId = presetSceneId;
        this.sceneName = sceneName;
        this.name = name;
        this.value = value;
        this.sceneInput = sceneInput;
        // channelInfo has no parameter and always starts null.
        this.channelInfo = null;
        this.isEnabled = isEnabled;
        this.sceneEditType = sceneEditType;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the fields in declaration order, with null fields adding 0;
        // sceneName and name are folded in through TraitStringBuilder.combine. Because name,
        // sceneInput, channelInfo and isEnabled are mutable, changing them while the item sits in
        // a hash-based collection changes its hash.
        int hashCode = (this.isItem ? 1 : 0) * 31;
        String sceneId = this.sceneId;
        int hashCode2 = (hashCode + (sceneId != null ? sceneId.hashCode() : 0)) * 31;
        String presetSceneId = this.presetSceneId;
        int hashCode3 = (hashCode2 + (presetSceneId != null ? presetSceneId.hashCode() : 0)) * 31;
        int hashCode4 = app.text.TraitStringBuilder.combine(this.name, app.text.TraitStringBuilder.combine(this.sceneName, hashCode3, 31), 31);
        int hashCode5 = (hashCode4 + (this.value != null ? this.value.hashCode() : 0)) * 31;
        int hashCode6 = (hashCode5 + (this.sceneInput != null ? this.sceneInput.hashCode() : 0)) * 31;
        int hashCode7 = (hashCode6 + (this.channelInfo != null ? this.channelInfo.hashCode() : 0)) * 31;
        return this.sceneEditType.hashCode() + (hashCode7 + (this.isEnabled ? 1 : 0)) * 31;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SceneSettingsItem)) {
            return false;
        }
        SceneSettingsItem that = (SceneSettingsItem) obj;
        if (this.isItem != that.isItem) {
            return false;
        }
        // Intrinsics.areEqual handles nulls, so two null ids count as equal.
        if ((!kotlin.jvm.internal.Intrinsics.areEqual(this.sceneId, that.sceneId)) || !kotlin.jvm.internal.Intrinsics.areEqual(this.presetSceneId, that.presetSceneId)) {
            return false;
        }
        // The remaining fields are compared in the same order hashCode uses, and the first
        // mismatch returns false.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.sceneName, that.sceneName)) {
            if (kotlin.jvm.internal.Intrinsics.areEqual(this.name, that.name)) {
                if (kotlin.jvm.internal.Intrinsics.areEqual(this.value, that.value)) {
                    if (kotlin.jvm.internal.Intrinsics.areEqual(this.sceneInput, that.sceneInput)) {
                        if (kotlin.jvm.internal.Intrinsics.areEqual(this.channelInfo, that.channelInfo)) {
                            if (this.isEnabled == that.isEnabled) {
                                return this.sceneEditType == that.sceneEditType;
                            }
                            return false;
                        }
                        return false;
                    }
                    return false;
                }
                return false;
            }
            return false;
        }
        return false;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order, in the same form a Kotlin data class would
        // print.
        StringBuilder arguments = new StringBuilder("SceneSettingsItem(isItem=");
        arguments.append(this.isItem);
        arguments.append(", sceneId=");
        arguments.append(this.sceneId);
        arguments.append(", presetSceneId=");
        arguments.append(this.presetSceneId);
        arguments.append(", sceneName=");
        arguments.append(this.sceneName);
        arguments.append(", name=");
        arguments.append(this.name);
        arguments.append(", value=");
        arguments.append(this.value);
        arguments.append(", sceneInput=");
        arguments.append(this.sceneInput);
        arguments.append(", channelInfo=");
        arguments.append(this.channelInfo);
        arguments.append(", isEnabled=");
        arguments.append(this.isEnabled);
        arguments.append(", sceneEditType=");
        arguments.append(this.sceneEditType);
        arguments.append(')');
        return arguments.toString();
    }
}
