/*
 * Represents a failed Result2 that keeps one ErrorType, readable through ErrorHolder; equality,
 * hashing and the printed form all come from that value.
 */
package app.tvcontrol.result;

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorFailureDup implements Result2, Result2.ErrorHolder {
    public final ErrorType errorType;

    @Override
    public ErrorType getErrorType() {
        return this.errorType;
    }

    public ErrorFailureDup(ErrorType errorType) {
        // Null is refused up front, so hashCode and toString never meet a null errorType.
        Intrinsics.checkNotNullParameter(errorType, "errorType");
        this.errorType = errorType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Instances of any other failure class never match, even with the same error type.
        return (o instanceof ErrorFailureDup) && this.errorType == ((ErrorFailureDup) o).errorType;
    }

    @Override
    public int hashCode() {
        return this.errorType.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(errorType=" + this.errorType + ')';
    }
}
