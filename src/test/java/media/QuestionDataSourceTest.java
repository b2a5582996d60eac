package media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QuestionDataSourceTest {

    /** A range of the file is read from its position to its length, then the end is reported. */
    @Test
    public void readsTheRequestedRangeOfTheFile() throws Exception {
        File file = File.createTempFile("sound", null);
        Files.write(file.toPath(), new byte[] {1, 2, 3, 4, 5, 6});
        QuestionDataSource source = new QuestionDataSource();
        Uri uri = Uri.fromFile(file);
        assertEquals(3, source.open(new DataSpec.Builder().setUri(uri).setPosition(2).setLength(3).build()));
        byte[] buffer = new byte[8];
        assertEquals(3, source.read(buffer, 0, 8));
        assertEquals(C.RESULT_END_OF_INPUT, source.read(buffer, 3, 5));
        assertArrayEquals(new byte[] {3, 4, 5}, java.util.Arrays.copyOf(buffer, 3));
        assertEquals(uri, source.getUri());
        source.close();
        assertEquals(4, source.open(new DataSpec(uri, 2, C.LENGTH_UNSET)));
        source.close();
    }
}
