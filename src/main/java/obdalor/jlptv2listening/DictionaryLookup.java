/*
 * Builds an offline dictionary result for Japanese text in the background and shows it in the
 * question screen. The task splits each input string into Kuromoji tokens and skips punctuation,
 * single hiragana and repeats. It looks up each base form, then the surface form, in a bundled
 * JSON map chosen by the language_offline preference. The map and tokenizer live on the shared
 * INSTANCE and are reused across tasks. onPostExecute fills the fragment's dictionary box with the
 * text and the list of looked-up words.
 */
package obdalor.jlptv2listening;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.preference.PreferenceManager;

import com.atilika.kuromoji.ipadic.Token;
import com.atilika.kuromoji.ipadic.Tokenizer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mariten.kanatools.KanaConverter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import explain.QuestionFragment;
import explain.LookupBinding;
import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.screen.question.view.OfflineDictBoxView;
import dict.DictAdapter;

/**
* This class asynchronously performs a lookup in the dictionary, given a sentence of Japanese.
* It first segments the Japanese sentence using Kuromoji, and then searches every word individually.
*/
public final class DictionaryLookup {
	public static final DictionaryLookup INSTANCE = new DictionaryLookup();

	public HashMap<String, String> dictionary;
	public String lastLanguage = "";
	public Tokenizer tokenizer = null;

	/** Loads the bundled dictionary for the language; null if it cannot be read. */
	private HashMap<String, String> readJsonDictionary(String lang) {
		// Unknown or missing language codes fall back to the English dictionary.
		int resId = "kr".equals(lang) ? R.raw.kr
				: "vi".equals(lang) ? R.raw.vi
				: "zhcn".equals(lang) ? R.raw.zhcn
				: "zhtw".equals(lang) ? R.raw.zhtw : R.raw.en;
		try (InputStream inputStream = App.instance.getResources().openRawResource(resId);
			 Reader reader = new BufferedReader(new InputStreamReader(inputStream))) {
			return new Gson().fromJson(reader, new TypeToken<HashMap<String, String>>() {
			}.getType());
		} catch (Exception e) {
			// Returning null makes the next lookup try to load the dictionary again, because
			// doInBackground reloads it whenever it is null.
			return null;
		}
	}

	@SuppressLint("StaticFieldLeak")
	public static final class DictionaryAsyncTask extends AsyncTask<String, Void, Pair<String, List<String>>> {
		/**
		 * All tasks share the singleton's dictionary, language and tokenizer fields, which are
		 * read and written on the background thread.
		 */
		public final DictionaryLookup owner = DictionaryLookup.INSTANCE;
		public LookupBinding callback;

		public DictionaryAsyncTask(LookupBinding callback) {
			this.callback = callback;
		}

		@Override
		public Pair<String, List<String>> doInBackground(String... strings) {
			if (strings == null) {
				// A null argument array yields empty text and an empty word list, which
				// onPostExecute still displays.
				return new Pair<>("", new ArrayList<>());
			}
			ArrayList<String> wordsThatWereLookedUp = new ArrayList<>();
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.instance);
			String lang = prefs.getString("language_offline", "en");
			if (!owner.lastLanguage.equals(lang) || owner.dictionary == null) {
				// either we have never read the dictionary before, or the currently loaded dictionary
				// is for something other than the selected language
				owner.dictionary = owner.readJsonDictionary(lang);
				owner.lastLanguage = lang;
			}
			if (owner.tokenizer == null) {
				// The tokenizer is built once, on first use, and kept for later tasks.
				owner.tokenizer = new Tokenizer(App.instance.getFilesDir());
			}
			HashSet<String> blacklist = new HashSet<>(Arrays.asList("。", "、", "EOS", "？", "＊", "*"));
			HashSet<String> alreadyAdded = new HashSet<String>();
			StringBuilder stringBuilder = new StringBuilder();
			int resultCounter = 0;
			for (String hint : strings) {
				for (Token token : owner.tokenizer.tokenize(hint)) {
					if (token.getBaseForm().length() == 1) {
						char first = token.getBaseForm().charAt(0);
						// single hiragana characters are skipped
						if (first >= 'あ' && first <= '\u3096') {
							continue;
						}
					}
					if (blacklist.contains(token.getBaseForm())) continue;
					// alreadyAdded spans all input strings, so a word repeated anywhere is listed
					// and explained only once.
					if (alreadyAdded.contains(token.getBaseForm())) continue;
					alreadyAdded.add(token.getBaseForm());
					// Every remaining word is listed whether or not the dictionary has it.
					wordsThatWereLookedUp.add(token.getBaseForm());
					String dictEntry = owner.dictionary.get(token.getBaseForm());
					// An entry found by base form starts with a line like "(1)食べる". A tab line
					// follows with the reading in hiragana and the first part-of-speech level,
					// e.g. 「たべる~・動詞」, then the definition and a blank line. The counter numbers
					// only the entries that were found.
					if (!TextUtils.isEmpty(dictEntry)) {
						++resultCounter;
						stringBuilder.append("(");
						stringBuilder.append(resultCounter);
						stringBuilder.append(")");
						stringBuilder.append(token.getBaseForm()); // word as it appears in dictionary
						stringBuilder.append("\n");
						stringBuilder.append("\t「");
						stringBuilder.append(KanaConverter.convertKana(
								token.getReading(),
								KanaConverter.OP_ZEN_KATA_TO_ZEN_HIRA | KanaConverter.OP_ZEN_ASCII_TO_HAN_ASCII));
						stringBuilder.append("~・");
						stringBuilder.append(token.getPartOfSpeechLevel1());
						stringBuilder.append("」\n");
						stringBuilder.append(dictEntry);
						stringBuilder.append("\n\n");
					} else { // attempt to find the surface too
						if (token.getSurface() == null) continue;
						// The surface form is tried only when the base form has no entry, and such
						// results carry no reading line.
						String dictEntrySurf = owner.dictionary.get(token.getSurface());
						if (!TextUtils.isEmpty(dictEntrySurf)) {
							++resultCounter;
							stringBuilder.append("(");
							stringBuilder.append(resultCounter);
							stringBuilder.append(")");
							stringBuilder.append(token.getSurface());
							stringBuilder.append("\n");
							stringBuilder.append(dictEntrySurf);
							stringBuilder.append("\n\n");
						}
					}
				}
			}
			return new Pair<>(stringBuilder.toString(), wordsThatWereLookedUp);
		}

		@Override
		public void onPostExecute(Pair<String, List<String>> result) {
			LookupBinding binding = callback;
			QuestionFragment fragment = binding.fragment;
			String query = binding.query;
			// Nothing is shown once the fragment has left its activity.
			if (fragment.getActivity() != null) {
				// inflate the dictionary box on first use
				if (fragment.offlineDictBox == null) {
					try {
						(fragment.offlineDictBox = (OfflineDictBoxView) fragment.offlineBoxStub.inflate())
								.setListener(fragment.dictBoxListener);
					} catch (Exception e) {
					}
				}
				OfflineDictBoxView view = fragment.offlineDictBox;
				DictAdapter adapter = view.wordAdapter;
				// The word list is replaced, not extended, and the adapter is told to redraw.
				adapter.words.clear();
				adapter.words.addAll(result.second);
				adapter.notifyDataSetChanged();
				view.titleText.setText(query);
				view.resultText.setText(result.first);
				fragment.offlineDictBox.setVisibility(View.VISIBLE);
			}
		}
	}

	public interface LookupCallback {
	}
}
