package com.draratro.csx.quiver.dataloader.internal.loader.internal;

/**
 * The enumerant representing tasks' running state.
 */
public enum TaskState {
    /** Initial state. A task is ready to be queued. */
    READY,
    /** A task is queued. */
    QUEUED,
    /** A task is in progress. */
    RUNNING,
    /** A task got cancelled. */
    CANCELLED,
    /** A task finished running. */
    DONE,
}
