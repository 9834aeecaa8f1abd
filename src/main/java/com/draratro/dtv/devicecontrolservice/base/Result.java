/*
 * Parcelable outcome of an operation, made of a success flag and an ErrorType reason that is never
 * null. Instances come only from success(), failure(...) or CREATOR. writeToParcel writes a byte
 * and then the serialized enum, and CREATOR reads them back in that order and rebuilds the object
 * through the same factories.
 */
package com.draratro.dtv.devicecontrolservice.base;

import android.os.Parcel;
import android.os.Parcelable;

public final class Result implements Parcelable {
    public static final byte BOOLEAN_FALSE = 0;
    public static final byte BOOLEAN_TRUE = 1;
    private final boolean isSuccess;
    private final ErrorType errorType;
    public static final Creator<Result> CREATOR = new Creator() {
        public final Object createFromParcel(Parcel parcel) {
            // A byte of 1 yields a success. The byte is always followed by the serialized
            // ErrorType, which becomes the failure reason for any other byte.
            boolean isSuccess = parcel.readByte() == 1;
            ErrorType errorType = (ErrorType)parcel.readSerializable();
            // A success read from a parcel discards the ErrorType that was read and takes NONE
            // from success().
            if (isSuccess) {
                return Result.success();
            }
            return Result.failure(errorType);
        }

        public final Object[] newArray(int n) {
            return new Result[n];
        }
    };

    private Result(boolean isSuccess, ErrorType errorType) {
        this.isSuccess = isSuccess;
        // Null maps to NONE, so failure(null) reports a failure whose reason is NONE, and
        // getErrorType never returns null.
        this.errorType = (errorType == null) ? ErrorType.NONE : errorType;
    }

    public static Result failure(ErrorType error) {
        return new Result(false, error);
    }

    public static Result success() {
        return new Result(true, ErrorType.NONE);
    }

    public int describeContents() {
        return 0;
    }

    public ErrorType getErrorType() {
        return this.errorType;
    }

    public boolean isSuccess() {
        return this.isSuccess;
    }

    public String toString() {
        return "Result{isSuccess=" + isSuccess + ", errorType=" + errorType + "}";
    };

    @Override
    public void writeToParcel(final Parcel parcel, int flags) {
        // The byte must precede the enum, because CREATOR reads the byte first; it is 1 for
        // success and 0 otherwise.
        parcel.writeByte((byte)(this.isSuccess ? 1 : 0));
        parcel.writeSerializable(this.errorType);
    }

    /**
     * Results parcel these constants with writeSerializable, and Java serializes enum constants by
     * name, so renaming one changes which value older data decodes to.
     */
    public enum ErrorType {
        NONE,
        POWER_OFF,
        INTERNAL_ERROR,
        INVALID_VALUE,
        CONTENT_NOT_FOUND,
        OUT_OF_RANGE,
        NOT_SUPPORTED,
        SERVICE_TEMPORARY_UNAVAILABLE,
        TRAIT_NOT_AVAILABLE,
        FORBIDDEN;

    }
}
