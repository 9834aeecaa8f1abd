/*
 * Value type describing a service list: its ServiceListType, id, camProfileName, country code and
 * operator id, with equals, hashCode and toString over all five fields. Every field may be null
 * and equals and hashCode handle each null case. ServiceListLookup takes one together with an
 * input id to resolve an operator display name.
 */
package app.tvinput;

import com.draratro.dtv.seeds.iot.tvcontrol.tvinput.ServiceListType;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceListInfo {
    public final String camProfileName;
    public final String countryCode;
    public final String serviceListId;
    public final ServiceListType serviceListType;
    /**
     * Boxed so it can be absent; equals compares it by value through Intrinsics.areEqual, not by
     * reference.
     */
    public final Integer operatorId;

    /**
     * Argument order (type, id, profile, country, operator) is the order equals, hashCode and
     * toString use, not the order of the field declarations.
     */
    public ServiceListInfo(ServiceListType serviceListType2, String serviceListId2, String camProfileName2, String countryCode2, Integer operatorId2) {
        this.serviceListType = serviceListType2;
        this.serviceListId = serviceListId2;
        this.camProfileName = camProfileName2;
        this.countryCode = countryCode2;
        this.operatorId = operatorId2;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof ServiceListInfo)) {
            return false;
        }
        ServiceListInfo serviceListInfo = (ServiceListInfo) object;
        // serviceListType is compared by reference; the other four fields go through Intrinsics.areEqual.
        if (this.serviceListType == serviceListInfo.serviceListType && Intrinsics.areEqual(this.serviceListId, serviceListInfo.serviceListId) && Intrinsics.areEqual(this.camProfileName, serviceListInfo.camProfileName) && Intrinsics.areEqual(this.countryCode, serviceListInfo.countryCode) && Intrinsics.areEqual(this.operatorId, serviceListInfo.operatorId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i;
        int i2;
        int i3;
        ServiceListType serviceListType2 = this.serviceListType;
        int i4 = 0;
        // A null type contributes 0 rather than throwing.
        if (serviceListType2 == null) {
            i = 0;
        } else {
            i = serviceListType2.hashCode();
        }
        String str = this.serviceListId;
        if (str == null) {
            i2 = 0;
        } else {
            i2 = str.hashCode();
        }
        String str2 = this.camProfileName;
        if (str2 == null) {
            i3 = 0;
        } else {
            i3 = str2.hashCode();
        }
        String str3 = this.countryCode;
        // Fields fold in constructor order with multiplier 31; e.g. every field null except
        // operatorId 7 gives 0 + 7 = 7.
        int hashCode = ((((((i * 31) + i2) * 31) + i3) * 31) + (str3 == null ? 0 : str3.hashCode())) * 31;
        Integer num = this.operatorId;
        if (num != null) {
            i4 = num.hashCode();
        }
        return hashCode + i4;
    }

    public String toString() {
        // Prints fields in constructor order, with null fields shown as "null".
        return "ServiceListInfo(serviceListType=" + this.serviceListType + ", serviceListId=" + this.serviceListId + ", camProfileName=" + this.camProfileName + ", countryCode=" + this.countryCode + ", operatorId=" + this.operatorId + ')';
    }
}
