package app.http;

import java.util.concurrent.Future;

/**
 * Future result holding the metadata of a content.
 *
 */
public interface MetadataFuture extends Future<ContentMetadata> {
}
