/*
 * Mutable holder of an insertion-ordered map from string keys to channel info lists, plus entry,
 * content and capability lists that stay null until assigned.
 */
package app.inputs;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.selectmedia.SelectMediaCapability;

import java.util.LinkedHashMap;

import app.tvinput.ChannelInfo;
import java.util.List;

import deviceregistration.Capability;

public final class InputListState {
   public final LinkedHashMap<String, List<ChannelInfo>> lookup = new LinkedHashMap<>();
   public List<? extends InputEntry> entries;
   public List<SelectMediaCapability.Content> inputs;
   public List<Capability> capabilities;
}
