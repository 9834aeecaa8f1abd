package app.http;

import org.json.JSONObject;

/**
 * A metadata of a content.
 *
 */
public interface ContentMetadata {
    /**
     * This is an identifier of the metadata.
     *
     * @return identifier of the metadata.
     */
    String getIdentifier();

    /**
     * This is the metadata.
     *
     * @return metadata json object.
     */
    JSONObject getMetadata();
}
