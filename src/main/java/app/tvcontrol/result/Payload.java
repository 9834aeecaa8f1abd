/*
 * Defines payload variants, each wrapping one TypedValue holder, plus a field-less UnitPayload
 * singleton for the case with no value. Typed variants sit under TypedPayload (Any, Int, Enum,
 * Bool), and an integer variant sits under NumericPayload, so callers can branch first on group
 * and then on concrete class. Each variant compares by its exact class and holder. IntPayload and
 * NumericIntPayload holding equal values are therefore not equal, even though both print as
 * Int(...).
 */
package app.tvcontrol.result;

import kotlin.jvm.internal.Intrinsics;

public abstract class Payload {

    public static final class PostPayload extends Payload {

        /**
         * hashCode dereferences this field, so a null holder passed to the constructor makes
         * hashCode throw while equals still works.
         */
        public final TypedValue.ObjectValue valueHolder;
        /**
         * Accepts only a JsonObjectValue but stores it as ObjectValue, so readers see the wider type.
         */
        public PostPayload(TypedValue.ObjectValue.JsonObjectValue valueHolder) {
            this.valueHolder = valueHolder;
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            } else if (!(other instanceof PostPayload)) {
                return false;
            } else {
                PostPayload that = (PostPayload)other;
                return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
            }
        }

        public int hashCode() {
            return this.valueHolder.hashCode();
        }

        public String toString() {
            return "Post(valueHolder=" + this.valueHolder + ')';
        }
    }

    /**
     * Has no fields and no equals override, so instances compare by identity; use INSTANCE so that
     * comparisons against it succeed.
     */
    public static final class UnitPayload extends Payload {

        public static final UnitPayload INSTANCE = new UnitPayload();
    }

    /**
     * Groups payloads whose holder type fixes the value kind; AnyPayload accepts any ObjectValue,
     * including a JsonObjectValue.
     */
    public abstract static class TypedPayload extends Payload {

        public static final class AnyPayload extends TypedPayload {

            /**
             * Unlike PostPayload, this takes any ObjectValue, not only a JsonObjectValue.
             */
            public final TypedValue.ObjectValue valueHolder;
            public AnyPayload(TypedValue.ObjectValue valueHolder) {
                this.valueHolder = valueHolder;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof AnyPayload)) {
                    return false;
                } else {
                    AnyPayload that = (AnyPayload)other;
                    return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
                }
            }

            public int hashCode() {
                return this.valueHolder.hashCode();
            }

            public String toString() {
                return "Any(valueHolder=" + this.valueHolder + ')';
            }

        }

        public static final class IntPayload extends TypedPayload {

            /**
             * Same holder type as NumericIntPayload; choose by group, since equals never matches
             * across the two classes.
             */
            public final TypedValue.IntValue valueHolder;

            public IntPayload(TypedValue.IntValue valueHolder) {
                this.valueHolder = valueHolder;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof IntPayload)) {
                    return false;
                } else {
                    IntPayload that = (IntPayload)other;
                    return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
                }
            }

            public int hashCode() {
                return this.valueHolder.hashCode();
            }

            public String toString() {
                // Same text as NumericIntPayload.toString, so the printed form cannot tell the two
                // apart.
                return "Int(valueHolder=" + this.valueHolder + ')';
            }

        }

        public static final class EnumPayload extends TypedPayload {

            public final TypedValue.EnumValue valueHolder;
            public EnumPayload(TypedValue.EnumValue valueHolder) {
                this.valueHolder = valueHolder;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof EnumPayload)) {
                    return false;
                } else {
                    EnumPayload that = (EnumPayload)other;
                    // Compared by holder via Intrinsics.areEqual, so two EnumPayloads with equal
                    // EnumValues are equal.
                    return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
                }
            }

            public int hashCode() {
                return this.valueHolder.hashCode();
            }

            public String toString() {
                return "Enum(valueHolder=" + this.valueHolder + ')';
            }

        }

        public static final class BoolPayload extends TypedPayload {

            public final TypedValue.BoolValue valueHolder;
            /**
             * Takes a BoolValue and stores it as given, with no check.
             */
            public BoolPayload(TypedValue.BoolValue valueHolder) {
                this.valueHolder = valueHolder;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof BoolPayload)) {
                    return false;
                } else {
                    // The cast uses the fully qualified nested name and is the same as casting to
                    // BoolPayload.
                    Payload.TypedPayload.BoolPayload that = (Payload.TypedPayload.BoolPayload)other;
                    return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
                }
            }

            public int hashCode() {
                return this.valueHolder.hashCode();
            }

            public String toString() {
                return "Bool(valueHolder=" + this.valueHolder + ')';
            }

        }
    }

    /**
     * Numeric group; NumericIntPayload is its only nested variant.
     */
    public abstract static class NumericPayload extends Payload {

        public static final class NumericIntPayload extends NumericPayload {

            public final TypedValue.IntValue valueHolder;

            public NumericIntPayload(TypedValue.IntValue valueHolder) {
                this.valueHolder = valueHolder;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof NumericPayload.NumericIntPayload)) {
                    return false;
                } else {
                    NumericPayload.NumericIntPayload that = (NumericPayload.NumericIntPayload)other;
                    return Intrinsics.areEqual(this.valueHolder, that.valueHolder);
                }
            }

            public int hashCode() {
                // Throws on a null holder, as every other valued payload's hashCode in this file
                // does.
                return this.valueHolder.hashCode();
            }

            public String toString() {
                return "Int(valueHolder=" + this.valueHolder + ')';
            }

        }
    }
}
