/*
 * Deprecated alias adding nothing; all behavior comes from EventTransport.
 */
package app.legacy;

import app.event.EventTransport;

@Deprecated
public final class LegacyEventTransport extends EventTransport {}
