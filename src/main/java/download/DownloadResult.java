package download;

/** A finished download: where its file is on the device. */
public class DownloadResult {
    public final String url;
    public final String filePath;
    /** The same as filePath. */
    public final String path;

    public DownloadResult(String url, String filePath) {
        this.url = url;
        this.filePath = path = filePath;
    }
}
