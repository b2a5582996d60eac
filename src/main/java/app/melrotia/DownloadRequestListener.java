/*
 * Callback that receives the adapter position of a row whose download was requested.
 */
package app.melrotia;

public interface DownloadRequestListener {
    void onDownloadClick(int i);
}
