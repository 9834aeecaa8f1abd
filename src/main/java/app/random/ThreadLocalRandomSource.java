/*
 * Kotlin Random backed by the calling thread's ThreadLocalRandom, which is looked up on each call
 * rather than stored.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.AbstractPlatformRandom;

/** A random number generator that uses ThreadLocalRandom for the current thread. */
public final class ThreadLocalRandomSource extends AbstractPlatformRandom {
  @Override
  public final int nextInt(final int from, final int until) {
    // from is inclusive and until is exclusive; from >= until throws IllegalArgumentException, for
    // example nextInt(3, 3).
    return ThreadLocalRandom.current().nextInt(from, until);
  }

  @Override
  public final Random getImpl() {
    final ThreadLocalRandom current = ThreadLocalRandom.current();
    Intrinsics.checkNotNullExpressionValue(current, "current()");
    return current;
  }
}
