/*
 * Carries one loader group's settings as mutable public fields behind the LoaderConfig interface;
 * only groupName is fixed once the object is built.
 */
package app.config;

import app.http.LoaderConfig;

import java.net.Proxy;

import okhttp3.Interceptor;

/**
 * The configuration of one loader group: its name, the app name and version it reports, and the
 * directory its downloads go to.
 */
public final class GroupConfig implements LoaderConfig {
    public final String groupName;
    public String appName;
    public String appVersion;
    public String downloadDirPath;
    /**
     * Defaults to 0, and proxy and httpsInterceptor default to null, until a caller sets them.
     */
    public int timeoutSeconds;
    public Proxy proxy;
    public Interceptor httpsInterceptor;

    public GroupConfig(String groupName, String downloadDirPath) {
        this.groupName = groupName;
        this.downloadDirPath = downloadDirPath;
    }

    /**
     * A shallow copy: the new config shares the same Proxy and Interceptor objects, so reassigning
     * a field of the copy leaves the original unchanged, but both configs use one interceptor.
     */
    public GroupConfig(GroupConfig other) {
        this.groupName = other.groupName;
        this.appName = other.appName;
        this.appVersion = other.appVersion;
        this.downloadDirPath = other.downloadDirPath;
        this.timeoutSeconds = other.timeoutSeconds;
        this.proxy = other.proxy;
        this.httpsInterceptor = other.httpsInterceptor;
    }

    @Override
    public String toString() {
        return "GroupConfig(groupName=" + groupName + ", appName=" + appName + ", appVersion=" + appVersion
                + ", downloadDirPath=" + downloadDirPath + ")";
    }
}
