package loader;

/**
 * Carries only the task type, which cannot change after construction.
 */
public final class LoaderTaskInfo {

    public final LoaderTaskType taskType;

    public LoaderTaskInfo(LoaderTaskType taskType) {
        this.taskType = taskType;
    }
}
