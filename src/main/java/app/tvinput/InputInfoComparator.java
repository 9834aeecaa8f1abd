package app.tvinput;

import kotlin.text.StringsKt;

import java.util.Comparator;
import java.util.List;

public final class InputInfoComparator implements Comparator<InputInfo> {
    // Orders inputs by the third character of the last "/"-separated part of their input id.
    public int compare(InputInfo o1, InputInfo o2) {
        List parts2 = StringsKt.split(o2.inputId, new String[]{"/"}, false, 0);
        // The last part needs at least three characters, or charAt(2) throws. Example: "HW0" sorts
        // before "HW1", since '0' - '1' = -1.
        char lastChar2 = ((String) parts2.get(parts2.size() - 1)).charAt(2);
        List parts1 = StringsKt.split(o1.inputId, new String[]{"/"}, false, 0);
        return ((String) parts1.get(parts1.size() - 1)).charAt(2) - lastChar2;
    }
}
