/*
 * Orders SceneSettingsItem values by the declaration order of their sceneEditType, so a sorted
 * list groups settings in SceneEditType order. Both arguments are cast to SceneSettingsItem, so
 * anything else fails with ClassCastException.
 */
package app.scene.edit;

import com.draratro.dtv.seeds.iot.smartspeaker.feature.scene.ui.SceneEditType;
import java.util.Comparator;

public final class SceneEditTypeComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj1, Object obj2) {
        Integer num;
        SceneEditType[] values;
        int j;
        int length;

        SceneEditType firstType;
        SceneSettingsItem o1 = (SceneSettingsItem) obj1;

        SceneEditType[] firstValues = SceneEditType.values();

        j = 0;
        length = firstValues.length;

        while (true) {
            firstType = null;
            if (j < length) {

                SceneEditType candidate = firstValues[j];
                // Identity match against each constant. The matching constant's ordinal becomes
                // the sort key, and no match leaves the key null.
                if (o1.sceneEditType == candidate) {
                    firstType = candidate;
                    break;
                }

                j++;
            } else {
                break;
            }
        }
        num = firstType != null ? Integer.valueOf(firstType.ordinal()) : null;
        SceneSettingsItem o2 = (SceneSettingsItem) obj2;

        values = SceneEditType.values();

        j = 0;
        length = values.length;

        SceneEditType secondType;
        while (true) {
            secondType = null;
            if (j < length) {
                secondType = values[j];
                if (o2.sceneEditType == secondType) {
                    break;
                }

                j++;
            } else {
                break;
            }
        }
        Integer second;
        if (secondType != null) {
            second = Integer.valueOf(secondType.ordinal());
        } else {
            second = null;
        }

        // Kotlin's compareValues treats null as smaller than any value, so an item with no
        // matching type sorts first. For example, ordinals 1 and 4 give a negative result, putting
        // the first item earlier.
        return kotlin.comparisons.ComparisonsKt.compareValues(num, second);
    }
}
