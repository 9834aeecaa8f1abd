/*
 * Creates loader tasks for one request and URL. Each new task is registered under the request's
 * tag with the TaskRegistry in group.f, which is the registry that LoaderGroupManager's
 * cancelAllTasks and purgeData read.
 */
package loader;

import app.http.LoaderRequest;
import app.http.SessionProvider;

import com.google.android.material.datepicker.b_2;
import com.draratro.csx.quiver.dataloader.internal.loader.DownloadType;

import java.net.URL;

public final class LoaderTaskFactory implements SessionProvider {

    public final b_2 group;
    public final LoaderRequest config;
    public final URL url;

    public LoaderTaskFactory(b_2 group, LoaderRequest config, URL url) {
        this.group = group;
        this.config = config;
        this.url = url;
    }

    @Override // app.http.SessionProvider
    public final DataLoaderTask getSession() {
        // The type is fixed here. The switch maps ordinal 0 to DownloadTask, 1 to UpdateTask, and
        // any other ordinal to DownloadTask with a warning.
        DownloadType downloadType = DownloadType.DOWNLOAD_DATA;
        DataLoaderTask task;
        // Creation and registration happen under the factory's lock, so concurrent getSession
        // calls on one factory register their tasks one at a time.
        synchronized (this) {
            switch (downloadType.ordinal()) {
                case 0:
                    task = new DownloadTask(group, config, url);
                    break;
                case 1:
                    task = new UpdateTask(group, config, url);
                    break;
                default:
                    com.draratro.csx.quiver.core.common.logging.DataLoaderLog.warn("b", "Invalid loader task type: [%d]. Returning download data task.", downloadType);
                    task = new DownloadTask(group, config, url);
                    break;
            }
            ((TaskRegistry) group.f).register(task, config.getTag());
        }
        return task;
    }
}
