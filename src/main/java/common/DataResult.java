/*
 * Two-case result type: Failure holds a throwable and Success holds a value of the result type.
 * Both use value equality: two instances are equal when they are the same case and their contents
 * are equal. Failure rejects a null throwable at construction. Success accepts null data, which
 * hashes to 0 and compares equal to another Success of null. Failure's text form begins with
 * "Error", not "Failure".
 */
package common;

import kotlin.jvm.internal.Intrinsics;

public abstract sealed class DataResult<R> permits DataResult.Failure, DataResult.Success {
    public static final class Failure<R> extends DataResult<R> {
        /**
         * Never null, because the constructor checks it, so hashCode can call it directly.
         */
        public final Throwable throwable;

        public Failure(Throwable th) {
            Intrinsics.checkNotNullParameter(th, "throwable");
            this.throwable = th;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Failure)) {
                return false;
            }
            // Equality goes to the throwable's own equals; most exceptions do not override it, so
            // two distinct exceptions with the same message are still unequal.
            return Intrinsics.areEqual(this.throwable, ((Failure) obj).throwable);
        }

        @Override
        public final int hashCode() {
            return this.throwable.hashCode();
        }

        @Override
        public final String toString() {
            return "Error(throwable=" + this.throwable + ")";
        }
    }

    public static final class Success<T> extends DataResult<T> {
        public final T data;

        public Success(T t) {
            this.data = t;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            return Intrinsics.areEqual(this.data, ((Success) obj).data);
        }

        @Override
        public final int hashCode() {
            T t = this.data;
            // Null data must be handled here because Success accepts null; it hashes to 0.
            if (t == null) {
                return 0;
            }
            return t.hashCode();
        }

        @Override
        public final String toString() {
            return "Success(data=" + ((Object) this.data) + ")";
        }
    }
}
