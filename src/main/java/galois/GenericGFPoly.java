/*
 * Represents a polynomial over a GaloisField with coefficients stored highest degree first. The
 * constructor strips leading zeros so that index 0 is nonzero unless the polynomial is zero, which
 * isZero depends on. addOrSubtract and monomial return the constructor's output, the field's
 * shared zero or an operand, and toString reads generator powers from the field's logTable.
 */
package galois;

public final class GenericGFPoly {
    public final GaloisField field;
    public final int[] coefficients;

    /**
     * An empty array is rejected; an array with leading zeros is copied, otherwise the caller's
     * array is kept as is. E.g. {0, 0, 5, 1} becomes {5, 1} and {0, 0} becomes {0}.
     */
    public GenericGFPoly(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int length = coefficients.length;
        if (length <= 1 || coefficients[0] != 0) {
            this.coefficients = coefficients;
            return;
        }
        // Strip leading zero coefficients
        int i = 1;
        while (i < length && coefficients[i] == 0) {
            i++;
        }
        if (i == length) {
            this.coefficients = new int[]{0};
        } else {
            int[] trimmed = new int[length - i];
            this.coefficients = trimmed;
            System.arraycopy(coefficients, i, trimmed, 0, trimmed.length);
        }
    }

    public final GenericGFPoly addOrSubtract(GenericGFPoly other) {
        GaloisField otherField = other.field;
        GaloisField field = this.field;
        // GaloisField does not override equals, so this compares identity: both polynomials must
        // use the same field instance.
        if (!field.equals(otherField)) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        // Aligns constant terms: the shorter array meets the longer array's last entries, and the
        // longer array's extra leading terms are copied unchanged.
        int[] smaller = this.coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            int[] temp = smaller;
            smaller = larger;
            larger = temp;
        }
        int[] sumDiff = new int[larger.length];
        int lengthDiff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sumDiff, 0, lengthDiff);
        for (int i = lengthDiff; i < larger.length; i++) {
            // XOR is both addition and subtraction in a binary field. E.g. {1, 2, 3} and {5, 6}
            // give {1, 7, 5}; {3, 4} and {3, 1} give {0, 5}, which the constructor trims to {5}.
            sumDiff[i] = smaller[i - lengthDiff] ^ larger[i];
        }
        return new GenericGFPoly(field, sumDiff);
    }

    public final boolean isZero() {
        return this.coefficients[0] == 0;
    }

    public final GenericGFPoly monomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        GaloisField galoisField = this.field;
        if (coefficient == 0) {
            return galoisField.zero;
        }
        int length = this.coefficients.length;
        // Multiplies by coefficient times x^degree: each coefficient is scaled and the degree
        // trailing slots stay 0; e.g. {1, 2} with degree 2 and coefficient 1 gives {1, 2, 0, 0}.
        int[] product = new int[degree + length];
        for (int i = 0; i < length; i++) {
            product[i] = this.field.multiply(this.coefficients[i], coefficient);
        }
        return new GenericGFPoly(galoisField, product);
    }

    public final String toString() {
        if (isZero()) {
            return "0";
        }
        int[] coefficients = this.coefficients;
        StringBuilder result = new StringBuilder((coefficients.length - 1) * 8);
        int degree = coefficients.length;
        while (--degree >= 0) {
            int coefficient = coefficients[coefficients.length - 1 - degree];
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(degree == coefficients.length - 1 ? "-" : " - ");
                    coefficient = -coefficient;
                } else if (result.length() > 0) {
                    result.append(" + ");
                }
                // A coefficient of 1 is left implicit except on the constant term, and others
                // print as a generator power from logTable; e.g. {1, 0, 3} in FIELD_16 prints as
                // x^2 + a^4 because logTable[3] is 4.
                if (degree == 0 || coefficient != 1) {
                    GaloisField galoisField = this.field;
                    if (coefficient == 0) {
                        throw new IllegalArgumentException();
                    }
                    // Coefficient written as a power of the generator
                    int alphaPower = galoisField.logTable[coefficient];
                    if (alphaPower == 0) {
                        result.append('1');
                    } else if (alphaPower != 1) {
                        result.append("a^");
                        result.append(alphaPower);
                    } else {
                        result.append('a');
                    }
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                        continue;
                    }
                    result.append("x^");
                    result.append(degree);
                }
            }
        }
        return result.toString();
    }
}
