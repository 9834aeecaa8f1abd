/*
 * Wraps a loader configuration so it can be passed into and returned from DataLoaderImpl, which
 * reads the public config field directly. setAppName and setAppVersion each write a fixed value
 * into the wrapped config and return the builder for chaining. A rejected value would surface as
 * an internal LoaderIllegalArgumentException, which is rethrown as
 * DataLoaderIllegalArgumentException with that exception as cause.
 */
package app.download;

import com.draratro.csx.quiver.dataloader.exception.DataLoaderIllegalArgumentException;

import app.config.GroupConfig;
import app.http.LoaderConfig;
import com.google.common.base.Strings;

/**
 * Data loader configuration Builder.
 */
public final class LoaderConfigBuilder {

  /**
   * The config is stored by reference, so the setters below change this same GroupConfig object in
   * place.
   */
  public LoaderConfigBuilder(GroupConfig config) {
    this.config = config;
  }

  /**
   * Sets application name.
   *
   * @return {@link LoaderConfigBuilder} instance itself.
   * @exception DataLoaderIllegalArgumentException App name is invalid.
   */
  public final LoaderConfigBuilder setAppName() {
    try {
      // The cast always holds for builders made by this constructor, because config is final and
      // is assigned only from a GroupConfig.
      GroupConfig groupConfig = (GroupConfig) config;
      if (Strings.isNullOrEmpty("SeedsIotServiceApp")) {
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("e", "appName is either null or empty.");
        throw new com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException("appName cannot be null or empty");
      }
      groupConfig.appName = "SeedsIotServiceApp";
      return this;
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("e", "Failed to set appName.");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Failed to set appName. Error: %s", e.getMessage());
      throw new DataLoaderIllegalArgumentException("Failed to set appName.", e);
    }
  }

  /**
   * Sets application version.
   *
   * @return {@link LoaderConfigBuilder} instance itself.
   * @exception DataLoaderIllegalArgumentException App version is invalid.
   */
  public final LoaderConfigBuilder setAppVersion() {
    try {
      GroupConfig groupConfig = (GroupConfig) config;
      if (Strings.isNullOrEmpty("2.3.7")) {
        com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("e", "appVersion is either null or empty.");
        throw new com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException("appVersion cannot be null or empty");
      }
      groupConfig.appVersion = "2.3.7";
      return this;
    } catch (com.draratro.csx.quiver.dataloader.internal.loader.exception.LoaderIllegalArgumentException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.error("e", "Failed to set appVersion.");
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Failed to set appVersion. Error: %s", e.getMessage());
      throw new DataLoaderIllegalArgumentException("Failed to set appVersion.", e);
    }
  }

  @Override
  public final String toString() {
    // A null config given to the constructor makes this throw NullPointerException.
    return LoaderConfigBuilder.class.getSimpleName() + ": LoaderConfig=" + config.toString();
  }

  /**
   * Declared as LoaderConfig, while the setters cast it to GroupConfig before writing.
   */
  public final LoaderConfig config;
}
