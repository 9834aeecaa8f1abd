package transport.storage;

import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

// One class serving many small callbacks; kind selects the behaviour.
public final class RegistrarDispatcher implements HttpLoggingInterceptor.Logger
{
    /**
     * Selects the branch in every callback. Each interface method numbers its kinds separately,
     * and unlisted values take the default branch.
     */
    public final int kind;
    
    public RegistrarDispatcher(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public void log(final String s) {
        // Every kind logs identically. A null message throws in the parameter check before
        // anything is logged.
        switch (this.kind) {
            default: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger tree = Logger.tree;
                tree.log(s);
                return;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger tree2 = Logger.tree;
                tree2.log(s);
                return;
            }
            case 0: {
                Intrinsics.checkNotNullParameter(s, "it");
                final Logger tree3 = Logger.tree;
                tree3.log(s);
                return;
            }
        }
    }
    
}
