package download;

/** A finished download: where its file is on the device. */
public class DownloadResult {
    public final String url;
    public final String filePath;

    public DownloadResult(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }
}
