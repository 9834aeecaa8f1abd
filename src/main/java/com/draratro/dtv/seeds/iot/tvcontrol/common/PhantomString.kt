/*
 * Wraps a String in a Parcelable whose type parameter T appears in no member, so equality, hashing
 * and toString depend only on the wrapped value.
 */
package com.draratro.dtv.seeds.iot.tvcontrol.common

import android.os.Parcel
import android.os.Parcelable

data class PhantomString<T> constructor(
    val value: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Instances with different type arguments are equal when their strings match.
     */
    override fun equals(other: Any?) =
        (this === other) || (other is PhantomString<*> && this.value == other.value)

    override fun hashCode(): Int = value.hashCode()
    override fun toString(): String = value

    override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(value)

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PhantomString<*>> {
        /**
         * Reads back the single string written by writeToParcel. The !! throws if the parcel holds
         * null.
         */
        override fun createFromParcel(source: Parcel) =
            PhantomString<Any?>(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<PhantomString<*>>(size)
    }
}
