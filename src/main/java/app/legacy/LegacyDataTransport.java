/*
 * Deprecated alias adding nothing; all behavior comes from DataTransport.
 */
package app.legacy;

import app.transport.DataTransport;

@Deprecated
public final class LegacyDataTransport extends DataTransport {}
