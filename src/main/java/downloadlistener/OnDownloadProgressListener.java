/*
 * Receives the bytes written so far and the total size, which is -1 when the server sent none.
 */
package downloadlistener;

public interface OnDownloadProgressListener {
    void onProgress(long bytesWritten, long totalSize);
}
