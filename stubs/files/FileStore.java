// Stand-in: the Crashlytics file store whose directory DataExporterStore writes marker files into (not served).
package files;

import java.io.File;

/**
 * A directory that marker files are kept in.
 */
public class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
    }
}
