package app.dataloader;

import java.net.URL;

/**
 * Asks for the current content of one distribution: id is the distribution, resourceUrl the
 * distribution server's address for it, parameters the certificate id, certificateUrl where the
 * server's certificate is published.
 */
public final class DownloadRequest {
    public final URL certificateUrl;
    public final String parameters;
    public final String id;
    public final URL resourceUrl;
    public final String options;

    public DownloadRequest(URL certificateUrl, String parameters, String id, URL resourceUrl) {
        this.certificateUrl = certificateUrl;
        this.parameters = parameters;
        this.id = id;
        this.resourceUrl = resourceUrl;
        this.options = null;
    }

    @Override
    public String toString() {
        return "DownloadRequest(id=" + id + ", resourceUrl=" + resourceUrl + ")";
    }
}
