package app.plugin;

import com.draratro.dtv.seeds.iot.tvcontrol.plugin.PluginType;

/**
 * Lets callers check readiness, activate a plugin type, query whether a type is active, and reset
 * the controller.
 */
public interface PluginController {

  /**
   * Returns whether the plugin controller is ready to process requests.
   *
   * @return {@code true} if the controller is ready. Otherwise {@code false}.
   */
  boolean isReady();

  /**
   * Activate the {@code pluginType}.
   *
   * @param pluginType the type of plugin to activate
   */
  void activate(PluginType pluginType);

  /**
   * Check if the {@code pluginType} is active.
   *
   * @param pluginType the type of plugin to check
   * @return {@code true} if the plugin is active.
   */
  boolean isActive(PluginType pluginType);

  /** Resets the plugin controller. */
  void reset();
}
