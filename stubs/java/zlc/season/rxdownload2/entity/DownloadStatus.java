// Stand-in for RxDownload2's zlc.season.rxdownload2.entity.DownloadStatus.
package zlc.season.rxdownload2.entity;

/** Progress of one download: bytes written so far out of the total (-1 while unknown). */
public class DownloadStatus {
    private final long downloadSize;
    private final long totalSize;

    public DownloadStatus(long downloadSize, long totalSize) {
        this.downloadSize = downloadSize;
        this.totalSize = totalSize;
    }

    /** Whole percent done, 0 while the total is unknown. */
    public long getPercentNumber() {
        return totalSize <= 0 ? 0 : downloadSize * 100 / totalSize;
    }
}
