/*
 * Yields one value exactly once. The first next sets consumed, after which hasNext is false and
 * next throws NoSuchElementException.
 */
package iterator;

import java.util.NoSuchElementException;

public final class SingletonIterator extends UnmodifiableIterator<Object> {
    public boolean consumed;
    public final Object value;

    public SingletonIterator(Object value) {
        this.value = value;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}
