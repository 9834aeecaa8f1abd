/*
 * Aggregates a device record: id, type, infos, capability list, attributes, credentials, two
 * timestamps and states. Only deviceInfos and capabilities are required, and the constructor
 * rejects null for them; every other field may be null. equals, hashCode and toString all cover
 * the same nine fields in declaration order, so the class acts as a value object.
 */
package deviceregistration;

import com.draratro.dtv.seeds.iot.tvcontrol.deviceregistration.DeviceType;
import com.draratro.dtv.seeds.iot.tvcontrol.seedscloud.json.IotSeedStatesInformation;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Device {
    public final String deviceId;
    public final DeviceType deviceType;
    @NotNull
    public final DeviceInfos deviceInfos;
    @NotNull
    public final List<Capability> capabilities;
    public final Attributes attributes;
    public final Credentials credentials;
    public final String createdAt;
    public final String updatedAt;
    public final IotSeedStatesInformation states;

    /**
     * checkNotNullParameter throws for a null deviceInfos or capabilities before any field is
     * assigned, which is what lets hashCode call their hashCode without null checks. The
     * capabilities list reference is stored as passed, so later changes to that list show through
     * this object.
     */
    public Device(@Nullable final String deviceId, @Nullable final DeviceType deviceType, @NotNull final DeviceInfos deviceInfos, @NotNull final List<Capability> capabilities, @Nullable final Attributes attributes, @Nullable final Credentials credentials, @Nullable final String createdAt, @Nullable final String updatedAt, @Nullable final IotSeedStatesInformation states) {
        Intrinsics.checkNotNullParameter(deviceInfos, "deviceInfos");
        Intrinsics.checkNotNullParameter(capabilities, "capabilities");
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.deviceInfos = deviceInfos;
        this.capabilities = capabilities;
        this.attributes = attributes;
        this.credentials = credentials;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.states = states;
    }

    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Device)) {
            return false;
        } else {
            Device otherDevice = (Device)other;
            if (!Intrinsics.areEqual(this.deviceId, otherDevice.deviceId)) {
                return false;
            } else if (this.deviceType != otherDevice.deviceType) {
                return false;
            } else if (!Intrinsics.areEqual(this.deviceInfos, otherDevice.deviceInfos)) {
                return false;
            } else if (!Intrinsics.areEqual(this.capabilities, otherDevice.capabilities)) {
                return false;
            } else if (!Intrinsics.areEqual(this.attributes, otherDevice.attributes)) {
                return false;
            } else if (!Intrinsics.areEqual(this.credentials, otherDevice.credentials)) {
                return false;
            } else if (!Intrinsics.areEqual(this.createdAt, otherDevice.createdAt)) {
                return false;
            } else if (!Intrinsics.areEqual(this.updatedAt, otherDevice.updatedAt)) {
                return false;
            } else if (!Intrinsics.areEqual(this.states, otherDevice.states)) {
                return false;
            } else {
                return true;
            }
        }
    }

    public final int hashCode() {
        int deviceIdHash;
        if (this.deviceId == null) {
            deviceIdHash = 0;
        } else {
            deviceIdHash = this.deviceId.hashCode();
        }
        int deviceTypeHash;
        if (this.deviceType == null) {
            deviceTypeHash = 0;
        } else {
            deviceTypeHash = this.deviceType.hashCode();
        }
        // These two fields cannot be null after construction, so they are hashed directly.
        int deviceInfosHash = this.deviceInfos.hashCode();
        int capabilitiesHash = this.capabilities.hashCode();
        int attributesHash;
        if (this.attributes == null) {
            attributesHash = 0;
        } else {
            attributesHash = this.attributes.hashCode();
        }
        int credentialsHash;
        if (this.credentials == null) {
            credentialsHash = 0;
        } else {
            credentialsHash = this.credentials.hashCode();
        }
        int createdAtHash;
        if (this.createdAt == null) {
            createdAtHash = 0;
        } else {
            createdAtHash = this.createdAt.hashCode();
        }
        int updatedAtHash;
        if (this.updatedAt == null) {
            updatedAtHash = 0;
        } else {
            updatedAtHash = this.updatedAt.hashCode();
        }
        int statesHash;
        if (this.states == null) {
            statesHash = 0;
        } else {
            statesHash = this.states.hashCode();
        }
        // Nine terms are folded with multiplier 31 in declaration order, with null terms counting
        // as 0 and int arithmetic wrapping on overflow. Raising only updatedAt's hash by 1 changes
        // the result by 31, while raising deviceId's hash by 1 changes it by 31^8 modulo 2^32.
        return (((((((deviceIdHash * 31 + deviceTypeHash) * 31 + deviceInfosHash) * 31 + capabilitiesHash) * 31 + attributesHash) * 31 + credentialsHash) * 31 + createdAtHash) * 31 + updatedAtHash) * 31 + statesHash;
    }

    @NotNull
    public final String toString() {
        // Nested values print through their own toString, and null fields print as the text null.
        return "Device(deviceId=" + this.deviceId + ", deviceType=" + this.deviceType + ", deviceInfos=" + this.deviceInfos + ", capabilities=" + this.capabilities + ", attributes=" + this.attributes + ", credentials=" + this.credentials + ", createdAt=" + this.createdAt + ", updatedAt=" + this.updatedAt + ", states=" + this.states + ")";
    }
}
