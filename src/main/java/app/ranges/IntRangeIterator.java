/*
 * Walks from first toward last by step, yielding last itself before stopping; hasNext turns false
 * only after last is returned.
 */
package app.ranges;

import kotlin.collections.IntIterator;

import java.util.NoSuchElementException;

public final class IntRangeIterator extends IntIterator {
  public final int step;
  public final int last;
  public boolean hasNext;
  public int next;

  public IntRangeIterator(int first, int last, int step) {
    this.step = step;
    this.last = last;
    boolean notEmpty;
    if (step > 0) {
      if (first > last) {
        notEmpty = false;
      } else {
        notEmpty = true;
      }
    } else if (first < last) {
      notEmpty = false;
    } else {
      notEmpty = true;
    }
    this.hasNext = notEmpty;
    // An empty range sets next to last with hasNext false, so the first nextInt reaches the throw.
    this.next = notEmpty ? first : last;
  }

  @Override
  public final boolean hasNext() {
    return this.hasNext;
  }

  @Override
  public final int nextInt() {
    int value = this.next;
    // Example: first 1, last 3, step 1 yields 1, 2, 3; at 3 hasNext drops, and one more call
    // throws.
    if (value != this.last) {
      this.next = this.step + value;
    } else {
      if (!this.hasNext) {
        throw new NoSuchElementException();
      }

      this.hasNext = false;
    }

    return value;
  }
}
