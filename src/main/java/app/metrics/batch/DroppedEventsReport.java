/*
 * Pairs a log source name with the LogEventDropped entries recorded for it. Both are set once in
 * the constructor, and the list is stored as given, without copying.
 */
package app.metrics.batch;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The dropped events of one log source.
 */
public final class DroppedEventsReport {

  public static final int UNSET = 0;

  static {
    Collections.unmodifiableList(new ArrayList<>());
  }

  public final String logSource;
  public final List<LogEventDropped> droppedEvents;

  public DroppedEventsReport(String logSource, List<LogEventDropped> droppedEvents) {
    this.logSource = logSource;
    this.droppedEvents = droppedEvents;
  }
}
