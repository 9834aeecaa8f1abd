package loader;

import app.http.LoaderRequest;

import com.google.android.material.datepicker.b_2;

import java.net.URL;

/**
 * Downloads the current content of a distribution.
 */
public final class DownloadTask extends DataLoaderTask {

    public DownloadTask(b_2 group, LoaderRequest config, URL url) {
        super(group, config, url);
    }
}
