/*
 * Defines the result model: a Result2 is either a success that exposes a TypedValue through
 * ValueHolder or a failure that exposes an ErrorType through ErrorHolder. Outcome narrows Result2
 * to its two nested cases, so code holding an Outcome can branch on FailureOutcome versus
 * SuccessOutcome. The holder interfaces do not extend Result2, so each concrete class implements
 * both Result2 or Outcome and its holder.
 */
package app.tvcontrol.result;

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import kotlin.jvm.internal.Intrinsics;

public interface Result2 {

    /**
     * Implemented by failure results, so callers can read the cause without knowing the concrete
     * class.
     */
    public interface ErrorHolder {
        ErrorType getErrorType();
    }

    /**
     * Implemented by success results; the getter is typed as the general TypedValue even where the
     * stored field is narrower.
     */
    public interface ValueHolder {
        TypedValue getValueHolder();
    }

    public interface Outcome extends Result2 {

        public static final class FailureOutcome implements Outcome, ErrorHolder {
            public final ErrorType errorType;

            @Override
            public ErrorType getErrorType() {
                return this.errorType;
            }

            public FailureOutcome(ErrorType errorType) {
                // Null is rejected here, so later methods read errorType freely.
                Intrinsics.checkNotNullParameter(errorType, "errorType");
                this.errorType = errorType;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                return (o instanceof FailureOutcome) && this.errorType == ((FailureOutcome) o).errorType;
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

        public static final class SuccessOutcome implements Outcome, ValueHolder {
            public final TypedValue.IntValue valueHolder;

            @Override
            public TypedValue getValueHolder() {
                return this.valueHolder;
            }

            public SuccessOutcome(TypedValue.IntValue valueHolder) {
                // Stores the integer wrapper as given, without a null check, unlike the failure
                // case.
                this.valueHolder = valueHolder;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                return (o instanceof SuccessOutcome) && Intrinsics.areEqual(this.valueHolder, ((SuccessOutcome) o).valueHolder);
            }

            @Override
            public int hashCode() {
                return this.valueHolder.hashCode();
            }

            @Override
            public String toString() {
                return "Success(valueHolder=" + this.valueHolder + ')';
            }
        }
    }
}
