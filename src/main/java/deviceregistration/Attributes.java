/*
 * Holds six nullable device description strings and gives them value semantics. Two instances are
 * equal when every field matches, hashCode mixes the same six fields, and toString prints them in
 * declaration order. No field can change after construction.
 */
package deviceregistration;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class Attributes {
    public final String language;
    public final String deviceRegion;
    public final String packageRegion;
    public final String deviceUniqueId;
    public final String modelNumber;
    public final String interfaceVersion;

    /**
     * All six values may be null and none is checked or altered. The deviceUniqueID parameter is
     * stored in deviceUniqueId.
     */
    public Attributes(
            @Nullable final String language,
            @Nullable final String deviceRegion,
            @Nullable final String packageRegion,
            @Nullable final String deviceUniqueID,
            @Nullable final String modelNumber,
            @Nullable final String interfaceVersion) {
        this.language = language;
        this.deviceRegion = deviceRegion;
        this.packageRegion = packageRegion;
        this.deviceUniqueId = deviceUniqueID;
        this.modelNumber = modelNumber;
        this.interfaceVersion = interfaceVersion;
    }

    /**
     * Fields are compared in declaration order with Intrinsics.areEqual, which treats two nulls as
     * equal and otherwise calls equals. The first mismatch returns false, and null or an object of
     * another class is never equal.
     */
    public final boolean equals(final Object other){
        if (this == other) {
            return true;
        } else if (!(other instanceof Attributes)) {
            return false;
        } else {
            final Attributes otherAttr = (Attributes) other;
            if (!Intrinsics.areEqual(this.language, otherAttr.language)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceRegion, otherAttr.deviceRegion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.packageRegion, otherAttr.packageRegion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceUniqueId, otherAttr.deviceUniqueId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.modelNumber, otherAttr.modelNumber)) {
                return false;
            } else if (!Intrinsics.areEqual(this.interfaceVersion, otherAttr.interfaceVersion)) {
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A null field contributes 0, so an instance with every field null hashes to 0.
     */
    public final int hashCode() {
        int languageHash;
        if(this.language == null){
            languageHash = 0;
        } else {
            languageHash = this.language.hashCode();
        }
        int deviceRegionHash = this.deviceRegion == null ? 0 : this.deviceRegion.hashCode();
        int packageRegionHash = this.packageRegion == null ? 0 : this.packageRegion.hashCode();
        int deviceUniqueIdHash = this.deviceUniqueId == null ? 0 : this.deviceUniqueId.hashCode();
        int modelNumberHash = this.modelNumber == null ? 0 : this.modelNumber.hashCode();
        int interfaceVersionHash = this.interfaceVersion == null ? 0 : this.interfaceVersion.hashCode();

        // Each step multiplies the running total by 31 and adds the next field's hash, wrapping on
        // int overflow. For example, language hash 1 and deviceRegion hash 2 with the rest null
        // give (1*31+2)*31^4 = 33*923521 = 30476193.
        return ((((languageHash * 31 + deviceRegionHash) * 31 + packageRegionHash) * 31 + deviceUniqueIdHash) * 31 + modelNumberHash) * 31 + interfaceVersionHash;
    }

    public final String toString(){
        StringBuilder builder = new StringBuilder("Attributes(");
        builder.append("language=");
        builder.append(this.language);
        builder.append(", ");
        builder.append("deviceRegion=");
        builder.append(this.deviceRegion);
        builder.append(", ");
        builder.append("packageRegion=");
        builder.append(this.packageRegion);
        builder.append(", ");
        builder.append("deviceUniqueId=");
        builder.append(this.deviceUniqueId);
        builder.append(", ");
        builder.append("modelNumber=");
        builder.append(this.modelNumber);
        builder.append(", ");
        builder.append("interfaceVersion=");
        // The builder holds everything up to "interfaceVersion=". The last value and the closing
        // parenthesis are passed to CoroutineUtils.finish, and its string is returned.
        return CoroutineUtils.finish(builder, this.interfaceVersion, ")");
    }
}
