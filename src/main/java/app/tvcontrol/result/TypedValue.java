/*
 * Models the payload of successful results as a small set of wrappers: an integer, a boolean, an
 * enum held as a string, or an ObjectValue that is either a plain string or a JSON object. Each
 * wrapper defines value-based equals and hashCode and a toString of the form Kind(value=...), so
 * results with equal payloads compare equal. Wrappers of different kinds never equal each other,
 * because each equals first checks for its own class.
 */
package app.tvcontrol.result;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public interface TypedValue {
    /**
     * Returns the wrapped payload as Object; IntValue and BoolValue narrow the return type to
     * Integer and Boolean.
     */
    Object getValue();

    /**
     * Groups the two wrappers whose payload is an object rather than a primitive or an enum
     * string.
     */
    public interface ObjectValue extends TypedValue {

        public static final class StringValue implements ObjectValue {
            public final String value;

            @Override
            public Object getValue() {
                return this.value;
            }

            public StringValue(String value) {
                // Rejects null, so hashCode and toString never see a null string.
                Intrinsics.checkNotNullParameter(value, "value");
                this.value = value;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                return (o instanceof StringValue) && Intrinsics.areEqual(this.value, ((StringValue) o).value);
            }

            @Override
            public int hashCode() {
                return this.value.hashCode();
            }

            @Override
            public String toString() {
                return "String(value=" + this.value + ')';
            }
        }

        public static final class JsonObjectValue implements ObjectValue {
            public final JSONObject value;

            @Override
            public Object getValue() {
                return this.value;
            }

            public JsonObjectValue(JSONObject value) {
                Intrinsics.checkNotNullParameter(value, "value");
                this.value = value;
            }

            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                // Equality and hashing defer to JSONObject's own equals and hashCode, so two
                // separately built objects with the same content are equal only if JSONObject
                // considers them so.
                return (o instanceof JsonObjectValue) && Intrinsics.areEqual(this.value, ((JsonObjectValue) o).value);
            }

            @Override
            public int hashCode() {
                return this.value.hashCode();
            }

            @Override
            public String toString() {
                return "JSONObject(value=" + this.value + ')';
            }
        }
    }

    public static final class IntValue implements TypedValue {
        public final int value;

        @Override
        public Integer getValue() {
            return this.value;
        }

        public IntValue(int value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // Compares the unboxed ints, so IntValue(7) equals any other IntValue(7).
            return (o instanceof IntValue) && getValue().intValue() == ((IntValue) o).getValue().intValue();
        }

        @Override
        public int hashCode() {
            // Integer.hashCode returns the value itself, so IntValue(42) hashes to 42.
            return Integer.hashCode(getValue());
        }

        @Override
        public String toString() {
            return "Int(value=" + getValue() + ')';
        }
    }

    public static final class BoolValue implements TypedValue {
        public final boolean value;

        @Override
        public Boolean getValue() {
            return this.value;
        }

        public BoolValue(boolean value) {
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            return (o instanceof BoolValue) && getValue().booleanValue() == ((BoolValue) o).getValue().booleanValue();
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode gives 1231 for true and 1237 for false.
            return Boolean.hashCode(getValue());
        }

        @Override
        public String toString() {
            return "Bool(value=" + getValue() + ')';
        }
    }

    public static final class EnumValue implements TypedValue {
        /**
         * Holds the enum as a plain string, not as an enum instance.
         */
        public final String value;

        @Override
        public Object getValue() {
            return this.value;
        }

        public EnumValue(String value) {
            Intrinsics.checkNotNullParameter(value, "value");
            this.value = value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            // A StringValue with the same text is a different class and so is never equal to this.
            return (o instanceof EnumValue) && Intrinsics.areEqual(this.value, ((EnumValue) o).value);
        }

        /**
         * Overrides Object.hashCode even without the annotation, which keeps it consistent with
         * equals.
         */
        public int hashCode() {
            return this.value.hashCode();
        }

        public String toString() {
            return "Enum(value=" + this.value + ')';
        }
    }
}
