/*
 * Row model for a channel record read from an Android Cursor: thirteen nullable fields, a static
 * array of column names, and equals, hashCode and toString over every field.
 * CursorMapper.fromCursor builds one by reading each column by name through CoroutineUtils
 * helpers. channelId is loaded from "content_id", not "_id", although "_id" also appears in
 * columns.
 */
package app.tvinput;

import android.database.Cursor;
import kotlin.jvm.internal.Intrinsics;
import com.draratro.dtv.hdmicecutil.CoroutineUtils;

public final class SonyTvChannel {
    /**
     * Fourteen names: fromCursor reads every one of them except "_id", each into exactly one
     * field.
     */
    public static final String[] columns = {"_id", "type", "original_network_id", "transport_stream_id", "service_id", "display_name", "display_number", "physical_channel", "prog_list_type", "content_id", "csx_channel_id", "csx_channel_number", "csx_channel_update_time_utc_millis", "csx_channel_image_url"};
    /**
     * Filled from the "content_id" column by fromCursor.
     */
    public final Long channelId;
    public final String csxChannelId;
    public final String csxChannelImageUrl;
    public final Integer csxChannelNumber;
    /**
     * Long rather than Integer, read with getLong like content_id.
     */
    public final Long csxChannelUpdateTimeUtcMillis;
    public final String displayName;
    public final String displayNumber;
    public final Integer originalNetworkId;
    public final Integer physicalChannel;
    public final Integer progListType;
    public final Integer serviceId;
    public final Integer transportStreamId;
    public final Integer type;

    /**
     * Argument order follows columns with "_id" dropped and "content_id" moved to the front as
     * channelId; fromCursor passes values positionally in this order, so reordering parameters
     * means updating it too.
     */
    public SonyTvChannel(Long channelId2, Integer type2, Integer originalNetworkId2, Integer transportStreamId2, Integer serviceId2, String displayName2, String displayNumber2, Integer physicalChannel2, Integer progListType2, String csxChannelId2, Integer csxChannelNumber2, Long csxChannelUpdateTimeUtcMillis2, String csxChannelImageUrl2) {
        this.channelId = channelId2;
        this.type = type2;
        this.originalNetworkId = originalNetworkId2;
        this.transportStreamId = transportStreamId2;
        this.serviceId = serviceId2;
        this.displayName = displayName2;
        this.displayNumber = displayNumber2;
        this.physicalChannel = physicalChannel2;
        this.progListType = progListType2;
        this.csxChannelId = csxChannelId2;
        this.csxChannelNumber = csxChannelNumber2;
        this.csxChannelUpdateTimeUtcMillis = csxChannelUpdateTimeUtcMillis2;
        this.csxChannelImageUrl = csxChannelImageUrl2;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SonyTvChannel)) {
            return false;
        }
        SonyTvChannel sonyTvChannel = (SonyTvChannel) object;
        // Each of the thirteen fields must match; boxed numbers are compared by value via
        // Intrinsics.areEqual, and two nulls count as equal.
        if (Intrinsics.areEqual(this.channelId, sonyTvChannel.channelId) && Intrinsics.areEqual(this.type, sonyTvChannel.type) && Intrinsics.areEqual(this.originalNetworkId, sonyTvChannel.originalNetworkId) && Intrinsics.areEqual(this.transportStreamId, sonyTvChannel.transportStreamId) && Intrinsics.areEqual(this.serviceId, sonyTvChannel.serviceId) && Intrinsics.areEqual(this.displayName, sonyTvChannel.displayName) && Intrinsics.areEqual(this.displayNumber, sonyTvChannel.displayNumber) && Intrinsics.areEqual(this.physicalChannel, sonyTvChannel.physicalChannel) && Intrinsics.areEqual(this.progListType, sonyTvChannel.progListType) && Intrinsics.areEqual(this.csxChannelId, sonyTvChannel.csxChannelId) && Intrinsics.areEqual(this.csxChannelNumber, sonyTvChannel.csxChannelNumber) && Intrinsics.areEqual(this.csxChannelUpdateTimeUtcMillis, sonyTvChannel.csxChannelUpdateTimeUtcMillis) && Intrinsics.areEqual(this.csxChannelImageUrl, sonyTvChannel.csxChannelImageUrl)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i;
        int i2;
        int i3;
        int i4;
        int i5;
        int i6;
        int i7;
        int i8;
        int i9;
        int i10;
        int i11;
        Long l = this.channelId;
        // Each null field contributes 0, so any field may be null without throwing.
        int i12 = 0;
        if (l == null) {
            i = 0;
        } else {
            i = l.hashCode();
        }
        Integer num = this.type;
        if (num == null) {
            i2 = 0;
        } else {
            i2 = num.hashCode();
        }
        Integer num2 = this.originalNetworkId;
        if (num2 == null) {
            i3 = 0;
        } else {
            i3 = num2.hashCode();
        }
        Integer num3 = this.transportStreamId;
        if (num3 == null) {
            i4 = 0;
        } else {
            i4 = num3.hashCode();
        }
        Integer num4 = this.serviceId;
        if (num4 == null) {
            i5 = 0;
        } else {
            i5 = num4.hashCode();
        }
        String str = this.displayName;
        if (str == null) {
            i6 = 0;
        } else {
            i6 = str.hashCode();
        }
        String str2 = this.displayNumber;
        if (str2 == null) {
            i7 = 0;
        } else {
            i7 = str2.hashCode();
        }
        Integer num5 = this.physicalChannel;
        if (num5 == null) {
            i8 = 0;
        } else {
            i8 = num5.hashCode();
        }
        Integer num6 = this.progListType;
        if (num6 == null) {
            i9 = 0;
        } else {
            i9 = num6.hashCode();
        }
        String str3 = this.csxChannelId;
        if (str3 == null) {
            i10 = 0;
        } else {
            i10 = str3.hashCode();
        }
        Integer num7 = this.csxChannelNumber;
        if (num7 == null) {
            i11 = 0;
        } else {
            i11 = num7.hashCode();
        }
        Long l2 = this.csxChannelUpdateTimeUtcMillis;
        // Fields fold in constructor order with multiplier 31, and the int arithmetic wraps on
        // overflow; e.g. only csxChannelUpdateTimeUtcMillis 2 set gives 2 * 31 = 62, and only
        // csxChannelImageUrl "a" set gives 97.
        int i13 = ((((((((((((((((((((((i * 31) + i2) * 31) + i3) * 31) + i4) * 31) + i5) * 31) + i6) * 31) + i7) * 31) + i8) * 31) + i9) * 31) + i10) * 31) + i11) * 31) + (l2 == null ? 0 : l2.hashCode())) * 31;
        String str4 = this.csxChannelImageUrl;
        if (str4 != null) {
            i12 = str4.hashCode();
        }
        return i13 + i12;
    }

    public String toString() {
        // Prints all thirteen fields in constructor order, with nulls shown as "null".
        return "SonyTvChannel(channelId=" + this.channelId + ", type=" + this.type + ", originalNetworkId=" + this.originalNetworkId + ", transportStreamId=" + this.transportStreamId + ", serviceId=" + this.serviceId + ", displayName=" + this.displayName + ", displayNumber=" + this.displayNumber + ", physicalChannel=" + this.physicalChannel + ", progListType=" + this.progListType + ", csxChannelId=" + this.csxChannelId + ", csxChannelNumber=" + this.csxChannelNumber + ", csxChannelUpdateTimeUtcMillis=" + this.csxChannelUpdateTimeUtcMillis + ", csxChannelImageUrl=" + this.csxChannelImageUrl + ')';
    }

    /**
     * Stateless nested mapper from a cursor row to a SonyTvChannel.
     */
    public static final class CursorMapper {
        public static SonyTvChannel fromCursor(Cursor cursor) {
            // Each column is named in its call rather than indexed here. getLong fills the two
            // Long fields, getInt the seven Integer fields and getString the four String fields,
            // with "content_id" going to channelId.
            return new SonyTvChannel(CoroutineUtils.getLong(cursor, "content_id"), CoroutineUtils.getInt(cursor, "type"), CoroutineUtils.getInt(cursor, "original_network_id"), CoroutineUtils.getInt(cursor, "transport_stream_id"), CoroutineUtils.getInt(cursor, "service_id"), CoroutineUtils.getString(cursor, "display_name"), CoroutineUtils.getString(cursor, "display_number"), CoroutineUtils.getInt(cursor, "physical_channel"), CoroutineUtils.getInt(cursor, "prog_list_type"), CoroutineUtils.getString(cursor, "csx_channel_id"), CoroutineUtils.getInt(cursor, "csx_channel_number"), CoroutineUtils.getLong(cursor, "csx_channel_update_time_utc_millis"), CoroutineUtils.getString(cursor, "csx_channel_image_url"));
        }
    }
}
