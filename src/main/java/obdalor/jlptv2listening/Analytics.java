package obdalor.jlptv2listening;

import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Small app-wide helpers: screen-view logging, the stored repeat mode and the file name of a sound.
 */
public final class Analytics {

	/** Implemented by the callbacks of a dictionary load. */
	public interface LoadListener {
	}

	/** Logs a screen view; a null analytics uses the app's instance. */
	public static void logScreenView(String screenName, FirebaseAnalytics analytics) {
		if (analytics == null) {
			analytics = FirebaseAnalytics.getInstance(App.instance);
		}
		Bundle bundle = new Bundle();
		bundle.putString("screen_name", screenName);
		bundle.putString("screen_class", screenName);
		analytics.logEvent("screen_view", bundle);
	}

	/** The stored repeat mode: "one", "all" or "none" (the default). */
	public static String getPlaybackRepeat() {
		return PreferenceManager.getDefaultSharedPreferences(App.instance).getString("repeat", "none");
	}

	public static void setPlaybackRepeat(String repeat) {
		PreferenceManager.getDefaultSharedPreferences(App.instance).edit().putString("repeat", repeat).apply();
	}

	/** Lower-case hex MD5 of the UTF-8 text, e.g. the file name of a downloaded sound. */
	public static String md5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
