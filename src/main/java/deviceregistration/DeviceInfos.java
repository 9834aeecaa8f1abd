/*
 * Describes a device with six required strings and two optional ones, segmentName and destination.
 * The constructor rejects null for the six required values, so equals, hashCode and toString rely
 * on them being set. All three methods walk the eight fields in declaration order.
 */
package deviceregistration;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeviceInfos {
    @NotNull
    public final String name;
    @NotNull
    public final String manufacturerName;
    @NotNull
    public final String softwareVersion;
    @NotNull
    public final String firmwareVersion;
    @NotNull
    public final String modelName;
    @NotNull
    public final String locale;
    public final String segmentName;
    public final String destination;

    public DeviceInfos(
            @NotNull final String name,
            @NotNull final String manufacturerName,
            @NotNull final String softwareVersion,
            @NotNull final String firmwareVersion,
            @NotNull final String modelName,
            @NotNull final String locale,
            @Nullable final String segmentName,
            @Nullable final String destination) {
        // The first null required argument, in parameter order, throws with that parameter's name.
        // segmentName and destination are stored without a check.
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(manufacturerName, "manufacturerName");
        Intrinsics.checkNotNullParameter(softwareVersion, "softwareVersion");
        Intrinsics.checkNotNullParameter(firmwareVersion, "firmwareVersion");
        Intrinsics.checkNotNullParameter(modelName, "modelName");
        Intrinsics.checkNotNullParameter(locale, "locale");
        this.name = name;
        this.manufacturerName = manufacturerName;
        this.softwareVersion = softwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.modelName = modelName;
        this.locale = locale;
        this.segmentName = segmentName;
        this.destination = destination;
    }

    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof DeviceInfos)) {
            return false;
        } else {
            final DeviceInfos otherInfos = (DeviceInfos) other;
            // Comparison stops at the first differing field. For the six required fields, areEqual
            // reduces to plain string equality, and null or another class gives false.
            if (!Intrinsics.areEqual(this.name, otherInfos.name)) {
                return false;
            } else if (!Intrinsics.areEqual(this.manufacturerName, otherInfos.manufacturerName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.softwareVersion, otherInfos.softwareVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.firmwareVersion, otherInfos.firmwareVersion)) {
                return false;
            } else if (!Intrinsics.areEqual(this.modelName, otherInfos.modelName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.locale, otherInfos.locale)) {
                return false;
            } else if (!Intrinsics.areEqual(this.segmentName, otherInfos.segmentName)) {
                return false;
            } else if (!Intrinsics.areEqual(this.destination, otherInfos.destination)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        // Required fields are hashed directly because the constructor guarantees them, so only
        // segmentName and destination need the null-to-0 branch.
        int nameHash = this.name.hashCode();
        int manufacturerNameHash = this.manufacturerName.hashCode();
        int softwareVersionHash = this.softwareVersion.hashCode();
        int firmwareVersionHash = this.firmwareVersion.hashCode();
        int modelNameHash = this.modelName.hashCode();
        int localeHash = this.locale.hashCode();
        int segmentNameHash;
        if(this.segmentName == null) {
            segmentNameHash = 0;
        } else {
            segmentNameHash = this.segmentName.hashCode();
        }
        int destinationHash;
        if(this.destination == null){
            destinationHash = 0;
        } else {
            destinationHash = this.destination.hashCode();
        }
        // The terms are folded with multiplier 31, wrapping on overflow. destination is added
        // unmultiplied, segmentName is weighted by 31, and name by 31^7 modulo 2^32.
        return ((((((nameHash * 31 + manufacturerNameHash) * 31 + softwareVersionHash) * 31 + firmwareVersionHash) * 31 + modelNameHash) * 31 + localeHash) * 31 + segmentNameHash) * 31 + destinationHash;
    }

    @NotNull
    public final String toString(){
        StringBuilder builder = new StringBuilder("DeviceInfos(");
        builder.append("name=");
        builder.append(this.name);
        builder.append(", ");
        builder.append("manufacturerName=");
        builder.append(this.manufacturerName);
        builder.append(", ");
        builder.append("softwareVersion=");
        builder.append(this.softwareVersion);
        builder.append(", ");
        builder.append("firmwareVersion=");
        builder.append(this.firmwareVersion);
        builder.append(", ");
        builder.append("modelName=");
        builder.append(this.modelName);
        builder.append(", ");
        builder.append("locale=");
        builder.append(this.locale);
        builder.append(", ");
        builder.append("segmentName=");
        builder.append(this.segmentName);
        builder.append(", ");
        builder.append("destination=");
        // The builder ends at "destination=". The destination value and the closing parenthesis go
        // to CoroutineUtils.finish, whose result is returned. A null segmentName is appended by
        // StringBuilder as the text null.
        return CoroutineUtils.finish(builder, this.destination, ")");
    }
}
