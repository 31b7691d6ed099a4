/*
 * Called on the main thread after FileDownloader has saved the whole file.
 */
package downloadlistener;

public interface OnDownloadCompleteListener {
    void onDownloadComplete();
}
