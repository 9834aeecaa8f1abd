package loader;

import app.http.LoaderRequest;

import com.google.android.material.datepicker.b_2;

import java.net.URL;

/**
 * Brings the downloaded content of a distribution up to date.
 */
public final class UpdateTask extends DataLoaderTask {

    public UpdateTask(b_2 group, LoaderRequest config, URL url) {
        super(group, config, url);
    }
}
