/*
 * Walks a list in both directions with a cursor, index, that sits between elements and runs from 0
 * to size. Subclasses must be ImmutableList.a_2, since next and previous cast this to that type
 * and read elements from its f. The mutating methods add, set and remove always throw
 * UnsupportedOperationException.
 */
package iterator;

import checks.IndexChecks;

import com.google.common.collect.ImmutableList;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public abstract class ImmutableListIterator<E> extends UnmodifiableIterator<Object> implements ListIterator<Object> {
    public final int size;
    /**
     * Cursor in front of the element next returns. next reads at it and then increments, while
     * previous decrements and then reads, so calling next and then previous returns the same
     * element twice.
     */
    public int index;

    public ImmutableListIterator(int size, int position) {
        // Rejects a position outside 0..size; a position equal to size is allowed and gives an
        // iterator already at the end.
        IndexChecks.checkPositionIndex(position, size);
        this.size = size;
        this.index = position;
    }

    @Override // java.util.Iterator, java.util.ListIterator
    public final boolean hasNext() {
        return this.index < this.size;
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return this.index > 0;
    }

    @Override // java.util.ListIterator, java.util.Iterator
    public final E next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return (E) ((ImmutableList.a_2) this).f.get(this.index++);
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return this.index;
    }

    @Override // java.util.ListIterator
    public final E previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        return (E) ((ImmutableList.a_2) this).f.get(this.index -= 1);
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return this.index - 1;
    }

    @Override // java.util.ListIterator
    public final void add(Object o) {
        unsupportedAdd(o);
        // Not reached: unsupportedAdd always throws.
        throw null;
    }

    @Override // java.util.ListIterator
    public final void set(Object o) {
        unsupportedSet(o);
        // Not reached: unsupportedSet always throws.
        throw null;
    }

    @Deprecated
    public final void unsupportedAdd(Object o) {
        throw new UnsupportedOperationException();
    }

    @Deprecated
    public final void unsupportedSet(Object o) {
        throw new UnsupportedOperationException();
    }
}
