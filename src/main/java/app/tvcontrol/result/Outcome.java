/*
 * Models an operation's result as success and failure classes grouped into four families: Query,
 * Command2, Report and Response. Each family's success class carries one specific TypedValue
 * subtype (IntValue, ObjectValue, EnumValue, BoolValue), and its failure class carries an
 * ErrorType. ValueOutcome and FailureOutcome let callers read the value or error without knowing
 * the family. equals still tells families apart because it checks the exact nested class.
 * Successes print alike across families, and so do failures, so toString output alone cannot
 * identify the family.
 */
package app.tvcontrol.result;

import com.draratro.dtv.seeds.iot.tvcontrol.remotemessage.ErrorType;

import kotlin.jvm.internal.Intrinsics;

public interface Outcome {

    /**
     * Implemented by every success class; getValue widens the stored subtype to TypedValue, so
     * callers needing the narrow type read the public field instead.
     */
    public interface ValueOutcome extends Outcome {

        TypedValue getValue();
    }

    /**
     * Implemented by every failure class, giving one way to read the ErrorType across all four
     * families.
     */
    public interface FailureOutcome extends Outcome {

        ErrorType getErrorType();
    }

    /**
     * Query family: success holds an IntValue, failure an ErrorType.
     */
    public abstract static class Query implements Outcome {

        public static final class QueryFailure extends Query implements FailureOutcome {

            /**
             * Set once by the constructor; hashCode dereferences it, so it must not be null,
             * though equals tolerates null.
             */
            public final ErrorType errorType;
            public QueryFailure(ErrorType errorType) {
                this.errorType = errorType;
            }

            public ErrorType getErrorType() {
                return this.errorType;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof QueryFailure)) {
                    return false;
                } else {
                    QueryFailure that = (QueryFailure)other;
                    // Only another QueryFailure can match; a ReportFailure with the same errorType
                    // is not equal, despite printing the same text.
                    return Intrinsics.areEqual(this.errorType, that.errorType);
                }
            }

            public int hashCode() {
                return this.errorType.hashCode();
            }

            public String toString() {
                return "Failure(errorType=" + this.errorType + ')';
            }
        }

        public static final class QuerySuccess extends Query implements ValueOutcome {

            /**
             * Declared as IntValue, so only an integer result can be stored; getValue returns it
             * as TypedValue.
             */
            public final TypedValue.IntValue value;

            public QuerySuccess(TypedValue.IntValue value) {
                this.value = value;
            }

            public TypedValue getValue() {
                return this.value;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof QuerySuccess)) {
                    return false;
                } else {
                    QuerySuccess that = (QuerySuccess)other;
                    return Intrinsics.areEqual(this.value, that.value);
                }
            }

            public int hashCode() {
                // Null-safe: a null value hashes to 0, matching equals, which treats two nulls as
                // equal.
                return this.value == null ? 0 : this.value.hashCode();
            }

            public String toString() {
                // Prints the same text as every other family's success, so logs do not show which
                // family produced it.
                return "Success(valueHolder=" + this.value + ')';
            }
        }
    }

    /**
     * Command2 family: success holds an ObjectValue, failure an ErrorType.
     */
    public abstract static class Command2 implements Outcome {

        public static final class CommandSuccess extends Command2 implements ValueOutcome {

            public final TypedValue.ObjectValue value;

            public CommandSuccess(TypedValue.ObjectValue value) {
                this.value = value;
            }

            @Override
            public TypedValue getValue() {
                return this.value;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof CommandSuccess)) {
                    return false;
                } else {
                    CommandSuccess that = (CommandSuccess)other;
                    // Compared with Intrinsics.areEqual, which is null-safe and otherwise
                    // delegates to the value's equals.
                    return Intrinsics.areEqual(this.value, that.value);
                }
            }

            public int hashCode() {
                return this.value == null ? 0 : this.value.hashCode();
            }

            public String toString() {
                return "Success(valueHolder=" + this.value + ')';
            }
        }

        public static final class CommandFailure extends Command2 implements FailureOutcome {

            public final ErrorType errorType;

            public CommandFailure(ErrorType errorType) {
                this.errorType = errorType;
            }

            @Override
            public ErrorType getErrorType() {
                return this.errorType;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof CommandFailure)) {
                    return false;
                } else {
                    CommandFailure that = (CommandFailure)other;
                    // Compares errorType by reference with ==, whereas the other failure classes
                    // use Intrinsics.areEqual; two CommandFailures match only when they hold the
                    // same instance.
                    return this.errorType == that.errorType;
                }
            }

            public int hashCode() {
                // Throws on a null errorType, as the other failure classes do.
                return this.errorType.hashCode();
            }

            public String toString() {
                return "Failure(errorType=" + this.errorType + ')';
            }
        }
    }

    /**
     * Report family: success carries an EnumValue, failure an ErrorType.
     */
    public abstract static class Report implements Outcome {

        public static final class ReportFailure extends Report implements FailureOutcome {

            public final ErrorType errorType;
            public ReportFailure(ErrorType errorType) {
                this.errorType = errorType;
            }

            public ErrorType getErrorType() {
                return this.errorType;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ReportFailure)) {
                    return false;
                } else {
                    ReportFailure that = (ReportFailure)other;
                    // Matches only another ReportFailure; a QueryFailure with the same error is a
                    // different outcome.
                    return Intrinsics.areEqual(this.errorType, that.errorType);
                }
            }

            public int hashCode() {
                return this.errorType.hashCode();
            }

            public String toString() {
                return "Failure(errorType=" + this.errorType + ')';
            }
        }

        public static final class ReportSuccess extends Report implements ValueOutcome {

            /**
             * Narrowed to EnumValue; a null value is accepted by both equals and hashCode, which
             * handle null.
             */
            public final TypedValue.EnumValue value;

            public ReportSuccess(TypedValue.EnumValue value) {
                this.value = value;
            }

            @Override
            public TypedValue getValue() {
                return this.value;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ReportSuccess)) {
                    return false;
                } else {
                    ReportSuccess that = (ReportSuccess)other;
                    return Intrinsics.areEqual(this.value, that.value);
                }
            }

            public int hashCode() {
                return this.value == null ? 0 : this.value.hashCode();
            }

            public String toString() {
                return "Success(valueHolder=" + this.value + ')';
            }
        }
    }

    /**
     * Response family: success carries a BoolValue.
     */
    public abstract static class Response implements Outcome {

        public static final class ResponseFailure extends Response implements FailureOutcome {

            public final ErrorType errorType;

            public ResponseFailure(ErrorType errorType) {
                this.errorType = errorType;
            }

            public ErrorType getErrorType() {
                return this.errorType;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof Outcome.Response.ResponseFailure)) {
                    return false;
                } else {
                    Outcome.Response.ResponseFailure that = (Outcome.Response.ResponseFailure)other;
                    return Intrinsics.areEqual(this.errorType, that.errorType);
                }
            }

            public int hashCode() {
                return this.errorType.hashCode();
            }

            public String toString() {
                return "Failure(errorType=" + this.errorType + ')';
            }

        }

        public static final class ResponseSuccess extends Response implements ValueOutcome {

            /**
             * Declared as BoolValue, so a Response success can only carry a boolean result.
             */
            public final TypedValue.BoolValue value;

            public ResponseSuccess(TypedValue.BoolValue value) {
                this.value = value;
            }

            @Override
            public TypedValue getValue() {
                return this.value;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof ResponseSuccess)) {
                    return false;
                } else {
                    ResponseSuccess that = (ResponseSuccess)other;
                    return Intrinsics.areEqual(this.value, that.value);
                }
            }

            public int hashCode() {
                return this.value == null ? 0 : this.value.hashCode();
            }

            public String toString() {
                // Same text as the other successes; the value's own toString supplies the only
                // distinguishing detail.
                return "Success(valueHolder=" + this.value + ')';
            }
        }
    }
}
