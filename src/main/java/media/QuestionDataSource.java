package media;

import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSpec;
import androidx.media3.datasource.FileDataSource;
import androidx.media3.datasource.TransferListener;

import java.io.IOException;

/**
 * Reads a downloaded sound from a local file, the data spec's uri being the file's path; media3's
 * FileDataSource does the reading.
 */
public final class QuestionDataSource implements DataSource {
    public final FileDataSource file = new FileDataSource();

    @Override
    public void addTransferListener(TransferListener transferListener) {
        file.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return file.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return file.read(buffer, offset, length);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return file.getUri();
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
