/*
 * Instances come only from success() and failure() and hold an error kind that is never null. They
 * are parcelled as one flag byte followed by the serialized ErrorType, and the creator rebuilds
 * them through the same two factories.
 */
package com.draratro.dtv.devicecontrolservice.trait.base;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result of executing a command: either success, or failure with an {@link ErrorType}.
 */
public class Result implements Parcelable {
    
    private final boolean isSuccess;
    
    private final ErrorType errorType;

    public enum ErrorType {
        NOTHING_SPECIAL,       //return this if nothing special
        POWER_OFF,
        INTERNAL_ERROR,
        INVALID_VALUE,
        CONTENT_NOT_FOUND,
        OUT_OF_RANGE,
        NOT_SUPPORTED,
        SERVICE_TEMPORARY_UNAVAILABLE,
    }
    
    /**
     * A null error kind is stored as NOTHING_SPECIAL, so getErrorType never returns null and
     * failure(null) reads as a failure with NOTHING_SPECIAL.
     */
    private Result(boolean isSuccess, ErrorType errorType) {
        this.isSuccess = isSuccess;
        if (null != errorType) {
            this.errorType = errorType;
        } else {
            this.errorType = ErrorType.NOTHING_SPECIAL;
        }
    }

    /**
     * Success is written as 0 and failure as 1; the reader tests only for 0, so any other byte
     * reads as failure.
     */
    private static final byte BOOLEAN_FALSE = 1;
    private static final byte BOOLEAN_TRUE = 0;
    public static final Creator<Result> CREATOR
        = new Creator<Result>() {
            public Result createFromParcel(Parcel in) {
                final boolean isSucceed = in.readByte() == BOOLEAN_TRUE;
                // The error kind is read even on success so that the parcel position moves past
                // this object; a success result then drops it and uses NOTHING_SPECIAL.
                final ErrorType errorType = (ErrorType) in.readSerializable();
                if (isSucceed) {
                    return Result.success();
                } else {
                    return Result.failure(errorType);
                }
            }
            
            public Result[] newArray(int size) {
                return new Result[size];
            }
        };
    
    public static Result failure(ErrorType errorType) {
        return new Result(false, errorType);
    }
    
    public static Result success() {
        return new Result(true, ErrorType.NOTHING_SPECIAL);
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (isSuccess == false) {
            out.writeByte(BOOLEAN_FALSE);
        } else {
            out.writeByte(BOOLEAN_TRUE);
        }
        out.writeSerializable(errorType);
    }
    
    public ErrorType getErrorType() {
        return errorType;
    }
    
    public boolean isSuccess() {
        return isSuccess;
    }
    
    @Override
    public String toString() {
        return "Result{"
                + "isSuccess="
                + isSuccess
                + ", errorType="
                + errorType
                + '}';
    }
}
