/*
 * Value type describing one TV input: an int type, a label, a custom label and an input id, with
 * equals, hashCode and toString over all four. TvInputs builds one for an installed app, and
 * moveTunerInputsFirst matches entries by inputId.
 */
package app.tvinput;

import kotlin.jvm.internal.Intrinsics;

public final class InputInfo {
    public final String customLabel;
    public final String inputId;
    public final String label;
    public final int type;

    /**
     * TvInputs.getLivingFitInput passes 10000 as type and the app label as both label and
     * customLabel.
     */
    public InputInfo(int type2, String label2, String customLabel2, String inputId2) {
        this.type = type2;
        this.label = label2;
        this.customLabel = customLabel2;
        this.inputId = inputId2;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof InputInfo)) {
            return false;
        }
        InputInfo inputInfo = (InputInfo) object;
        if (this.type == inputInfo.type && Intrinsics.areEqual(this.label, inputInfo.label) && Intrinsics.areEqual(this.customLabel, inputInfo.customLabel) && Intrinsics.areEqual(this.inputId, inputInfo.inputId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i;
        int result = Integer.hashCode(this.type);
        String str = this.label;
        int i2 = 0;
        if (str == null) {
            i = 0;
        } else {
            i = str.hashCode();
        }
        String str2 = this.customLabel;
        if (str2 != null) {
            i2 = str2.hashCode();
        }
        // label and customLabel hash to 0 when null, but inputId is dereferenced directly and must
        // be non-null; e.g. type 1 with both labels null gives 29791 + inputId.hashCode().
        return (((((result * 31) + i) * 31) + i2) * 31) + this.inputId.hashCode();
    }

    public String toString() {
        return "InputInfo(type=" + this.type + ", label=" + this.label + ", customLabel=" + this.customLabel + ", inputId=" + this.inputId + ')';
    }
}
