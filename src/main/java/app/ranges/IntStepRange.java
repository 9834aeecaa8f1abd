package app.ranges;

import kotlin.internal.ProgressionUtilKt;

/** Ints from first to last by step: the fields IntRange reads (a copy of kotlin.ranges.IntProgression's). */
public class IntStepRange {
  public final int first;
  public final int last;
  public final int step;

  public IntStepRange(int start, int endInclusive, int step) {
    this.first = start;
    this.last = ProgressionUtilKt.getProgressionLastElement(start, endInclusive, step);
    this.step = step;
  }

  public boolean isEmpty() {
    return this.step > 0 ? this.first > this.last : this.first < this.last;
  }
}
