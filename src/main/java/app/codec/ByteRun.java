package app.codec;

import app.codec.f_2;
import v5.a_2;

/**
 * Represents a contiguous chunk of raw input bytes to be encoded.
 */
public final class ByteRun extends f_2 {
    /**
     * start is the offset of the first byte in the input array, and length is the number of bytes.
     * A run of length 0 writes nothing.
     */
    public final int start;
    public final int length;

    public ByteRun(f_2 source, int start, int length) {
        super(source);
        this.start = start;
        this.length = length;
    }

    @Override
    public final void a(a_2 out, byte[] input) {
        for (int i = 0; i < length; i++) {
            // A second header at byte 31 is written only when the run has 32 to 62 bytes. For
            // example, length 40 writes a header with 31, then 31 bytes, then a header with 9,
            // then 9 bytes.
            if (i == 0 || (i == 31 && length <= 62)) {
                // Write a run header: the value 31 in 5 bits, followed by the length.
                out.b(31, 5);

                // Long runs store their length minus 31 in 16 bits, short runs use 5 bits.
                if (length > 62) {
                    // Runs over 62 bytes get a single 16-bit header. For example, length 100
                    // writes 69.
                    out.b(length - 31, 16);
                } else {
                    // The first header covers up to 31 bytes, the second one the rest.
                    int bitsPerRun = i == 0 ? Math.min(length, 31) : length - 31;
                    out.b(bitsPerRun, 5);
                }
            }

            // Each byte of the input is written in 8 bits.
            out.b(input[start + i], 8);
        }
    }

    @Override
    public final String toString() {
        // The end index is inclusive, so start 10 and length 5 print "<10::14>".
        return "<" + start + "::" + (start + length - 1) + ">";
    }
}
