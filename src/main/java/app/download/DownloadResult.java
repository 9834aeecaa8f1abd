package app.download;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DownloadResult represents a result of a download operation.
 */
public final class DownloadResult {

  /**
   * Constructs DownloadResult object with the given values.
   *
   * @param downloadedFile A downloaded file contains the result of download operation. Null if no
   *     file was downloaded as part of the operation.
   * @param metadata A JSONObject containing metadata from the response.
   */
  public DownloadResult(File downloadedFile, JSONObject metadata) {

    this.downloadedFile = downloadedFile;
    this.metadata = metadata;
  }

  @Override
  public String toString() {
    try {
      JSONObject obj = new JSONObject();
      // A missing file is written as the string "null", so the key is always present.
      obj.put("downloaded_file_path", downloadedFile == null ? "null" : downloadedFile.getAbsolutePath());
      obj.put("metadata", metadata);
      // Output is indented by 4 spaces per level.
      return obj.toString(4);
    } catch (JSONException e) {
      com.draratro.csx.quiver.core.common.logging.DataLoaderLog.verbose("Failed to make JSON string. Error: %s", e.toString());
    }
    // If building the JSON fails, the default Object form is returned instead.
    return super.toString();
  }

  public final File downloadedFile;
  public final JSONObject metadata;
}
