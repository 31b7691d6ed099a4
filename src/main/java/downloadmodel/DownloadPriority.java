/*
 * Priority levels that FileDownloader's builder accepts, listed lowest first.
 */
package downloadmodel;

public enum DownloadPriority {
    LOW, MEDIUM, HIGH
}
