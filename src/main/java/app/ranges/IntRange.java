package app.ranges;

/**
 * A range of [Int] values.
 */
public final class IntRange extends IntStepRange {
  /**
   * Here first is greater than last, so isEmpty holds.
   */
  public static final IntRange EMPTY = new IntRange(1, 0);
  public IntRange(int start, int endInclusive) {
    super(start, endInclusive, 1);
  }

  /**
   * Checks whether the [Int] [value] is contained in the range.
   */
  public final boolean contains(int value) {
    return this.first <= value && value <= this.last;
  }

  /**
   * Two [IntRange]s are equal if both are empty or if their endpoints are the same.
   * Objects of any other type are never equal to this range.
   */
  @Override
  public final boolean equals(Object other) {
    if (other instanceof IntRange) {
      // Any two empty ranges are equal whatever their endpoints, e.g. 5..1 equals 1..0.
      if (!this.isEmpty() || !((IntRange)other).isEmpty()) {
        boolean same;
        if (this.first == ((IntRange)other).first) {
          same = true;
        } else {
          same = false;
        }

        if (!same) {
          return false;
        }

        int thisLast = this.last;
        int otherLast = ((IntRange)other).last;
        if (thisLast == otherLast) {
          same = true;
        } else {
          same = false;
        }

        if (same) {
          return true;
        }

        return false;
      }

      return true;
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    // Every empty range hashes to -1, matching equals. For example, 2..5 hashes to 2*31+5 = 67.
    return this.isEmpty() ? -1 : this.first * 31 + this.last;
  }

  @Override
  public final boolean isEmpty() {
    return this.first > this.last;
  }

  @Override
  public final String toString() {
    // Empty ranges still print their endpoints, e.g. "1..0".
    return this.first + ".." + this.last;
  }
}
