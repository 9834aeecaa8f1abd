package app.plugin;

import com.draratro.dtv.hdmicecutil.CoroutineUtils;

import kotlin.jvm.internal.Intrinsics;

/**
 * The information of a plugin.
 *
 * @param pluginNameId The name of the plugin
 * @param smartSpeakerNameId The name of the smart speaker
 * @param setupUrl The setup URL.
 * @param skillUrl The skill URL.
 * @param faqUrl The FAQ URL. Optional.
 */
public final class PluginInfo {

  public final String pluginNameId;
  public final String smartSpeakerNameId;
  public final String setupUrl;
  public final String skillUrl;
  public final String faqUrl;

  /** Creates an instance of a {@code PluginInfo} instance. */
  public PluginInfo(
      String pluginNameId,
      String smartSpeakerNameId,
      String setupUrl,
      String skillUrl,
      String faqUrl) {
    // faqUrl is the only field not checked for null. equals, hashCode and toString treat it as
    // possibly null.
    Intrinsics.checkNotNullParameter(pluginNameId, "pluginNameId");
    Intrinsics.checkNotNullParameter(smartSpeakerNameId, "smartSpeakerNameId");
    Intrinsics.checkNotNullParameter(setupUrl, "setupUrl");
    Intrinsics.checkNotNullParameter(skillUrl, "skillUrl");
    this.pluginNameId = pluginNameId;
    this.smartSpeakerNameId = smartSpeakerNameId;
    this.setupUrl = setupUrl;
    this.skillUrl = skillUrl;
    this.faqUrl = faqUrl;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof PluginInfo)) return false;
    // Two instances are equal only when all five fields match. A null faqUrl matches only another
    // null.
    return this.pluginNameId.equals(((PluginInfo) other).pluginNameId)
        && smartSpeakerNameId.equals(((PluginInfo) other).smartSpeakerNameId)
        && setupUrl.equals(((PluginInfo) other).setupUrl)
        && skillUrl.equals(((PluginInfo) other).skillUrl)
        && (faqUrl == null
            ? ((PluginInfo) other).faqUrl == null
            : faqUrl.equals(((PluginInfo) other).faqUrl));
  }

  @Override
  public int hashCode() {
    // The hash uses all five fields with multiplier 31. A null faqUrl adds 0, which keeps it
    // consistent with equals.
    int result = pluginNameId.hashCode();
    result = 31 * result + smartSpeakerNameId.hashCode();
    result = 31 * result + setupUrl.hashCode();
    result = 31 * result + skillUrl.hashCode();
    result = 31 * result + (faqUrl == null ? 0 : faqUrl.hashCode());
    return result;
  }

  @Override
  public String toString() {
    // The output starts with "Plugin(", not the class name. The builder ends with ", faqUrl=", and
    // faqUrl and ")" are passed to CoroutineUtils.finish.
    return CoroutineUtils.finish(
        new StringBuilder("Plugin(pluginNameId=")
            .append(pluginNameId)
            .append(", smartSpeakerNameId=")
            .append(smartSpeakerNameId)
            .append(", setupUrl=")
            .append(setupUrl)
            .append(", skillUrl=")
            .append(skillUrl)
            .append(", faqUrl="),
        faqUrl,
        ")");
  }
}
