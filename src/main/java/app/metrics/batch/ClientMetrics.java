/*
 * Pairs client info and global metrics with the dropped-events reports of one log source. Each
 * field is set once by the constructor, and the reports list is stored as passed, without copying.
 * Builder only declares starting values: no client info, no global metrics, an empty reports list
 * and an empty log source.
 */
package app.metrics.batch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Client metrics holding the dropped events reports of a log source.
 */
public final class ClientMetrics {

  public static final int UNSET = 0;

  static {
    Collections.unmodifiableList(new ArrayList<>());
  }

  public final DataLoaderRepository clientInfo;
  public final List<DroppedEventsReport> reports;
  public final GlobalMetrics globalMetrics;
  public final String logSource;

  public ClientMetrics(
      DataLoaderRepository clientInfo,
      List<DroppedEventsReport> reports,
      GlobalMetrics globalMetrics,
      String logSource) {
    this.clientInfo = clientInfo;
    this.reports = reports;
    this.globalMetrics = globalMetrics;
    this.logSource = logSource;
  }

  /** Builder for {@link ClientMetrics}. */
  public static final class Builder {

    public DataLoaderRepository clientInfo = null;
    public final ArrayList<DroppedEventsReport> reports = new ArrayList<>();
    public GlobalMetrics globalMetrics = null;
    public String logSource = "";

  }
}
