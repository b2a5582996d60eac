/*
 * Application entry point that prepares shared state at startup. SplitCompat is installed when the
 * base context is attached. onCreate then rewrites the billing key prefix, publishes the app as
 * App.instance and starts a prefetch task. It also fills MondaiRepository from a gzip-compressed
 * JSON raw resource after restoring some of its bytes in place. onTerminate clears the repository
 * context and the static instance.
 */
package obdalor.jlptv2listening;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.ads.MobileAds;
import com.google.android.play.core.splitcompat.SplitCompat;
import com.google.android.play.core.splitcompat.SplitCompatApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import app.billing.BillingManager;
import prefetch.PrefetchTask;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.model.MelroTia;

public class App extends SplitCompatApplication {

    public static App instance = null;

    @Override
    public final void attachBaseContext(Context base) {
    	super.attachBaseContext(base);
        // Installing SplitCompat right after the base context is attached lets code and resources
        // from installed split modules load in this process.
        SplitCompat.install(this);
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // Replace the key's first five characters.
        BillingManager.publicKey =
            "MIIBI" + BillingManager.publicKey.substring(5);
        // App.instance is set before the tasks below start, because code such as DictionaryLookup
        // reads resources and preferences through it.
        instance = this;

        AsyncTask<Void, Void, Void> prefetchTask = new PrefetchTask(getApplicationContext());
        prefetchTask.execute();

        MondaiRepository repo = MondaiRepository.INSTANCE;
        // The repository needs this context for the file paths built in buildPlaylist, so it is
        // assigned before the data load.
        repo.context = getApplicationContext();
        // A failure anywhere in reading, restoring, decompressing or parsing is swallowed, leaving
        // mondaiShus at its previous value, an empty list at first.
        try {
            InputStream inputStream = repo.context.getResources().openRawResource(R.raw.customdrawable);
            if (inputStream != null) {
                try {
                    ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                    int bufferSize = 1024;
                    byte[] buffer = new byte[bufferSize];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        byteBuffer.write(buffer, 0, len);
                    }
                    byte[] bytes = byteBuffer.toByteArray();
                    // Restore the bytes XOR-ed at fixed positions before decompressing.
                    int numOfChars = 9;
                    int ranges[] = {3, 2, 2, 4, 2, 4, 2, 4, 6};
                    int index = 0;
                    // The positions are a running sum of ranges: 3, 5, 7, 11, 13, 17, 19, 23 and
                    // 29. Each byte at those positions is XOR-ed with its own position, so running
                    // the loop twice gives back the input.
                    for (int k = 0; k < numOfChars; k++) {
                        index = index + ranges[k];
                        bytes[index] = (byte) (bytes[index] ^ index);
                    }
                    ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                    GZIPInputStream gzis = new GZIPInputStream(bais);
                    InputStreamReader reader = new InputStreamReader(gzis, StandardCharsets.UTF_8);
                    Gson gson = new Gson();
                    Type userType = new TypeToken<ArrayList<MelroTia>>() {
                    }.getType();
                    repo.mondaiShus = gson.fromJson(reader, userType);
                } finally {
                    inputStream.close();
                }
            }
        } catch (Exception e) {}

        MobileAds.initialize(this, new AdInitListener());
    }

    @Override
    public final void onTerminate() {
        MondaiRepository.INSTANCE.context = null;
        instance = null;
        super.onTerminate();
    }
}
