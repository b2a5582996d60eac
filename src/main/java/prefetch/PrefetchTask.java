package prefetch;

import android.content.Context;
import android.os.AsyncTask;

import com.atilika.kuromoji.ipadic.Tokenizer;

import java.io.File;

import obdalor.jlptv2listening.CommonDataFiles;
import obdalor.jlptv2listening.DictionaryLookup;

/**
 * Builds DictionaryLookup's tokenizer in the background at start when the common data is in the
 * files dir, so the first lookup does not wait for it.
 */
public final class PrefetchTask extends AsyncTask<Void, Void, Void> {
    public final Context context;

    public PrefetchTask(Context context) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... voids) {
        File dir = context.getFilesDir();
        for (String name : CommonDataFiles.names) {
            if (!new File(dir, name).exists()) return null;
        }
        if (DictionaryLookup.INSTANCE.tokenizer == null) {
            DictionaryLookup.INSTANCE.tokenizer = new Tokenizer(dir);
        }
        return null;
    }
}
