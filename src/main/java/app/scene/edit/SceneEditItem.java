/*
 * Describes one row of the scene edit list: a name and checked state used by radio and toggle
 * rows, a value with min, max and step used by seek-bar rows, an optional channel or input entry,
 * and the view type that picks the row layout. Only isChecked can change after construction.
 * equals, hashCode and toString cover every field.
 */
package app.scene.edit;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditItemViewType;

import app.inputs.InputEntry;
import app.text.TraitStringBuilder;
import app.tvinput.ChannelInfo;

import kotlin.jvm.internal.Intrinsics;

public final class SceneEditItem {

  /**
   * This is the only non-final field, and both equals and hashCode include it, so toggling an item
   * changes its hash; an item stored in a hashed collection should not be toggled.
   */
  public boolean isChecked;

  public final String name;

  public final int value;

  public final int min;

  public final int max;

  public final int step;

  public final ChannelInfo channelInfo;

  public final InputEntry sceneInput;

  public final SceneEditItemViewType viewType;

  /**
   * name and viewType must be non-null; channelInfo and sceneInput may be null, and equals treats
   * two nulls as equal.
   */
  public SceneEditItem(boolean isChecked, String name, int value, int min, int max, int step, ChannelInfo channelInfo, InputEntry sceneInput, SceneEditItemViewType viewType) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(viewType, "viewType");
    this.isChecked = isChecked;
    this.name = name;
    this.value = value;
    this.min = min;
    this.max = max;
    this.step = step;
    this.channelInfo = channelInfo;
    this.sceneInput = sceneInput;
    this.viewType = viewType;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    }
    if ((other instanceof SceneEditItem)) {
      SceneEditItem otherItem = (SceneEditItem) other;
      if (isChecked != otherItem.isChecked) {
        return false;
      } else if (!Intrinsics.areEqual(name, otherItem.name)) {
        return false;
      } else if (value != otherItem.value) {
        return false;
      } else if (min != otherItem.min) {
        return false;
      } else if (max != otherItem.max) {
        return false;
      } else if (step != otherItem.step) {
        return false;
      } else {
        if (!Intrinsics.areEqual(channelInfo, otherItem.channelInfo)) {
          return false;
        }
        else if(!Intrinsics.areEqual(sceneInput, otherItem.sceneInput)) {
          return false;
        } else if(viewType != otherItem.viewType) {
          return false;
        } else {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    // true contributes 1 and false 0 before the first multiplication by 31.
    int k = isChecked ? 1 : 0;
    if (k != 0) k = 1;
    k *= 31;
    k = TraitStringBuilder.combine(name, k, 31);
    k = (k + Integer.hashCode(value)) * 31;
    k = (k + Integer.hashCode(min)) * 31;
    k = (k + Integer.hashCode(max)) * 31;
    k = (k + Integer.hashCode(step)) * 31;
    // A null channelInfo or sceneInput hashes as 0.
    int j = channelInfo == null ? 0 : channelInfo.hashCode();
    k = (k + j) * 31;
    j = sceneInput == null ? 0 : sceneInput.hashCode();
    k = (k + j) * 31;
    return k + viewType.hashCode();
  }

  /**
   * Default-argument constructor: each set bit in mask replaces one parameter with its default (1
   * isChecked false, 2 name empty, 4 value 0, 8 min 0, 16 max 100, 32 step 1, 64 channelInfo null,
   * 128 sceneInput null), and viewType has no default; for example, mask 48 keeps the given values
   * but uses max 100 and step 1.
   */
  public SceneEditItem(boolean isChecked, String name, int value, int min, int max, int step, ChannelInfo channelInfo, InputEntry sceneInput, SceneEditItemViewType viewType, int mask) {
    this((mask & 1) != 0 ? false : isChecked, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? 0 : value, (mask & 8) != 0 ? 0 : min, (mask & 16) != 0 ? 100 : max, (mask & 32) != 0 ? 1 : step, (mask & 64) != 0 ? null : channelInfo, (mask & 128) != 0 ? null : sceneInput, viewType);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder("SceneEditItem(isChecked=").append(isChecked).append(", name=");
    sb.append(name).append(", value=").append(value).append(", min=").append(min).append(", max=");
    sb.append(max).append(", step=").append(step).append(", channelInfo=").append(channelInfo).append(", sceneInput=");
    sb.append(sceneInput).append(", viewType=").append(viewType).append(')');
    return sb.toString();
  }
}
