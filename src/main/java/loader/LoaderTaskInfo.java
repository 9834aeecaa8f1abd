/*
 * Holds the DownloadType of a loader task, fixed at construction.
 */
package loader;

import com.draratro.csx.quiver.dataloader.internal.loader.DownloadType;

public final class LoaderTaskInfo {

    public final DownloadType taskType;

    public LoaderTaskInfo(DownloadType taskType) {
        this.taskType = taskType;
    }
}
