/*
 * Reads the zip stream entry by entry on a background thread, creating directories for directory
 * entries and copying each file entry through an 8 KB buffer to the same relative path under the
 * files dir. Progress is published after each file is written. onComplete follows once the
 * background work returns, including when a caught IOException ended it early, so completion does
 * not mean every entry was written. The stream is closed along with the zip reader.
 */
package app.unzip;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import obdalor.jlptv2listening.App;

/**
 * Unpacks a zip stream (a module's asset) into the app's files dir in the background. The listener
 * hears, on the main thread, the count of files written so far and then the end.
 */
public final class AssetUnzipTask extends AsyncTask<Void, Integer, Void> {
    public interface Listener {
        void onProgress(int n);

        void onComplete();
    }

    public final Listener listener;
    public final InputStream stream;

    public AssetUnzipTask(Listener listener, InputStream stream) {
        this.listener = listener;
        this.stream = stream;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        File dir = App.instance.getFilesDir();
        byte[] buffer = new byte[8192];
        int count = 0;
        try (ZipInputStream zip = new ZipInputStream(stream)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created because a file entry may come before its directory entry, or
                // with no directory entry at all.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int len;
                    // ZipInputStream reads return only the current entry's bytes and give -1 at
                    // the entry's end.
                    while ((len = zip.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
                // For example, three files publish 1, 2, then 3; directory entries are not
                // counted.
                publishProgress(++count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs on the main thread after doInBackground returns, whether or not an IOException was
        // caught.
        listener.onComplete();
    }
}
