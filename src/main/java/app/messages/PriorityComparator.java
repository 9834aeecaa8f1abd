/*
 * Orders MessageCommandGroup values in ascending order of the priority of each group's capability
 * name.
 */
package app.messages;

import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityName;
import com.draratro.dtv.seeds.iot.tvcontrol.capability.CapabilityPriority;
import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.MessageCommandGroup;

import java.util.Comparator;

public final class PriorityComparator<T> implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        // An argument of any other type fails here with ClassCastException.
        MessageCommandGroup messageCommandGroup = (MessageCommandGroup) o;
        CapabilityPriority capabilityPriority = null;
        CapabilityName name;
        CapabilityPriority priority;
        // A null group, or a group without a name, counts as a null priority. Kotlin's
        // compareValues places null before any priority, so such groups sort first.
        if (messageCommandGroup != null && (name = messageCommandGroup.getName()) != null) {
            priority = name.getPriority();
        } else {
            priority = null;
        }
        MessageCommandGroup otherGroup = (MessageCommandGroup) o1;
        if (otherGroup != null) {
            CapabilityName otherName = otherGroup.getName();
            if (otherName != null) {
                capabilityPriority = otherName.getPriority();
            }
        }
        return kotlin.comparisons.ComparisonsKt.compareValues(priority, capabilityPriority);
    }
}
