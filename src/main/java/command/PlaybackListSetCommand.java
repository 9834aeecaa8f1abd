/*
 * Describes a command that accepts only SET, reports a false flag, and offers as its option list
 * the value of each Playback constant, in the enum's declaration order.
 */
package command;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CommandName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.playback.PlaybackCapability;

import kotlin.coroutines.Continuation;

import kotlin.collections.SetsKt;

import app.tvcontrol.result.RemoteSource;
import app.tvcontrol.result.Toggle;

import java.util.ArrayList;
import java.util.Collection;

public final class PlaybackListSetCommand implements Toggle, RemoteSource.ListSource {
    @Override
    public java.util.Set<CommandName> fetch() {
        return SetsKt.setOf(CommandName.SET);
    }

    @Override
    public Object fetchList(Continuation continuation) {
        PlaybackCapability.Playback[] values = PlaybackCapability.Playback.values();
        // The continuation is never used: the list is built and returned at once, sized to the
        // number of constants so it never has to grow.
        Collection arrayList = new ArrayList(values.length);
        for (PlaybackCapability.Playback playback : values) {
            arrayList.add(playback.getValue());
        }
        return arrayList;
    }

    @Override
    public Boolean getFlag() {
        return Boolean.FALSE;
    }
}
