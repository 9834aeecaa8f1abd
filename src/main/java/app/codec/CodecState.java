package app.codec;

import app.codec.c;
import app.codec.d_2;
import app.codec.f_2;

/**
 * Immutable state of the encoder at some point in the input stream, used to compare the
 * candidate encodings built so far.
 */
public final class CodecState {
    /**
     * Starts in mode 0 with no bits spent and no open run.
     */
    public static final CodecState INITIAL_STATE = new CodecState(f_2.b, 0, 0, 0);

    /** Current mode */
    public final int mode;

    /** Number of bits used so far */
    public final int bits;

    /** Number of raw bytes in the current run. */
    public final int count;

    /** Tokens emitted so far. */
    public final f_2 source;

    /** Header bits needed for the current run, depending on its length. */
    public final int extraBits;

    public CodecState(final f_2 source, int mode, final int count, int bits) {
        this.source = source;
        this.mode = mode;
        this.count = count;
        this.bits = bits;

        // The run header grows with the number of bytes in the run.
        int bitLength = count > 62 ? 21 : count > 31 ? 20 : count > 0 ? 10 : 0;

        // The header cost is 0 for no run, 10 for 1–31 bytes, 20 for 32–62 bytes and 21 for more
        // than 62.
        extraBits = bitLength;
    }

    /**
     * Return a new state with one more raw byte added to the current run. From modes 2 and 4 the
     * state first changes to mode 0.
     */
    public final CodecState advance(final int currentSourceIndex) {
        f_2 source = this.source;
        int mode = this.mode;
        int bits = this.bits;
        if (mode == 4 || mode == 2) {
            // Switch to mode 0 before starting the run.
            final int switchCost = c.c[mode][0];
            mode = 0;
            // The low 16 bits of a c.c entry are the code written, and the bits above them are its
            // bit cost.
            source = new d_2(source, switchCost & 0xffff, switchCost >> 16);
            bits += switchCost >> 16;
        }
        // This cost is the rise in header bits plus 8 for the byte. Counts 0→1 and 31→32 each add
        // a 10-bit header, so the cost is 18. Count 62→63 moves to the 21-bit form, so the cost is
        // 1+8=9.
        final int extraBits = count != 0 && count != 31 ? count == 62 ? 9 : 8 : 18;
        final CodecState newState = new CodecState(source, mode, count + 1, bits + extraBits);
        // A run reaching 2078 bytes is closed at once at the offset just past this byte, so the
        // next byte starts a new run.
        return newState.count == 2078 ? newState.close(currentSourceIndex + 1) : newState;
    }

    /** Return a new state representing the encoding if the current run were committed to the stream. */
    public final CodecState close(final int sourceOffset) {
        // With no open run there is nothing to emit, so the same state is returned.
        if (count == 0) return this;
        // The run ends just before sourceOffset. For example, offset 50 with count 5 gives start
        // 45.
        final f_2 source = new ByteRun(this.source, sourceOffset - count, count);
        return new CodecState(source, mode, 0, bits);
    }

    /** Returns whether this state needs no more bits than {@code other} to reach the same point. */
    public final boolean canTransitionTo(final CodecState other) {
        // This is the bits spent so far plus the cost of switching to the other state's mode.
        int cost = (c.c[mode][other.mode] >> 16) + bits;
        if (count < other.count) {
            // The other run is longer. Account for the difference in run header bits.
            cost += other.extraBits - extraBits;
        } else if (count > other.count && other.count > 0) {
            // The other state would need a new run header.
            cost += 10;
        }
        // A tie counts as reachable, so an equally cheap state also qualifies.
        return cost <= other.bits;
    }

    /** Return a new state representing the encoding after changing to {@code mode} and writing {@code shift}. */
    public final CodecState withShift(final int mode, final int shift) {
        f_2 source = this.source;
        // This holds the running bit total, not header bits.
        int extraBits = this.bits;
        if (mode != this.mode) {
            // There is a mode change. Account for its cost.
            final int exitCost = c.c[this.mode][mode];
            source = new d_2(source, exitCost & 0xffff, exitCost >> 16);
            extraBits += exitCost >> 16;
        }
        // The value takes 4 bits in mode 2 and 5 bits otherwise.
        final int shiftCharCost = mode == 2 ? 4 : 5;
        source = new d_2(source, shift, shiftCharCost);
        extraBits += shiftCharCost;
        // The count resets to 0, so an open run is not carried over and must be closed before
        // calling.
        return new CodecState(source, mode, 0, extraBits);
    }

    /** Return a new state representing the encoding after a one-value shift, staying in the current mode. */
    public final CodecState withDistance(final int kGap, final int distance) {
        // The shift code takes 4 bits in mode 2 and 5 bits otherwise.
        final int gapCost = mode == 2 ? 4 : 5;

        // The shifted value itself takes 5 bits.
        final f_2 source = this.source;
        // The inner token is the c.e code costing gapCost bits, and the outer token is the 5-bit
        // distance.
        d_2 token = new d_2(new d_2(source, c.e[mode][kGap], gapCost), distance, 5);
        return new CodecState(token, mode, 0, bits + gapCost + 5);
    }

    @Override
    public final String toString() {
        return String.format("%s bits=%d bytes=%d", c.b[mode], bits, count);
    }
}
