package files;

import java.io.File;

/**
 * Where a loader group keeps files.
 */
public final class FileUtil {

    public static final class DirectoryDeleter {

        /** The group's temporary directory under the download directory, to be deleted. */
        public static File delete(File downloadDir, String groupName) {
            return new File(downloadDir, "." + groupName + ".tmp");
        }
    }
}
