/*
 * Singleton store of the loaded mondai sets and the application context, with helpers that read
 * names from it. buildPlaylist turns one set into ordered playlist entries. Each entry points at a
 * mondai's downloaded file under the files directory, named by the md5 hex of its sound string.
 */
package obdalor.jlptv2listening;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import playlist.MondaiPlaylist;
import data.MondaiPosition;
import playlist.PlaylistEntry;
import obdalor.jlptv2listening.model.Mondai;
import obdalor.jlptv2listening.model.MelroTia;

/**
 * Holds the loaded mondai sets and the application context.
 */
public final class MondaiRepository {
	public static final MondaiRepository INSTANCE = new MondaiRepository();

	public Context context;
	public ArrayList<MelroTia> mondaiShus = new ArrayList<>();

	/**
	 * Builds a MondaiPlaylist with one entry per mondai, pointing at its downloaded file,
	 * and the total duration.
	 * <p>
	 * When the whole set is shorter than 33 minutes, a 15-second silence entry follows each mondai.
	 */
	public MondaiPlaylist buildPlaylist(int shuIndex) {
		MondaiPlaylist playlist = new MondaiPlaylist();
		MelroTia shu = getMelroTia(shuIndex);
		long totalLength = 0;
		for (Mondai mondai : shu.getMondais()) {
			totalLength += mondai.getLength();
		}
		playlist.totalDuration = totalLength;

		int i = 0;
		// The total, in milliseconds, becomes whole minutes, truncated: 1,979,999 ms gives 32 and
		// adds silences, while 1,980,000 ms gives 33 and does not.
		long sum = totalLength / 60000;

		boolean insertSilence = sum < 33;
		for (int count = 0; count <shu.getMondais().size(); count++) {
			Mondai mondai = shu.getMondais().get(count);
			String sound = mondai.getSound();
			String filePath = new File(context.getFilesDir(), Analytics.md5Hex(sound))
					.getAbsolutePath();
			long length = mondai.getLength();
			PlaylistEntry playlistEntry;
			if (insertSilence) {

				// With silence, each mondai takes two consecutive entry indexes that share its
				// mondai index: mondai 0 gives entries 0 and 1, mondai 1 gives 2 and 3.
				playlistEntry = new PlaylistEntry(i, count, filePath, length);
				playlist.entries.add(playlistEntry);
				++i;

				playlistEntry = new PlaylistEntry(i,count,
						"SILENT15", 15000 * 1);
				playlist.entries.add(playlistEntry);
				++i;
				// Only the silences are added here, because the mondai lengths are already in the
				// total.
				playlist.totalDuration += playlistEntry.duration;
			} else {
				playlistEntry = new PlaylistEntry(i, count, filePath, length);
				playlist.entries.add(playlistEntry);
				++i;
			}
		}
		return playlist;
	}

	public String getNumberedName(int index) {
		MelroTia melroTia = mondaiShus.get(index);
		return extractNumbers(melroTia.getName());
	}

	public MelroTia getMelroTia(int i) {
		return mondaiShus.get(i);
	}

	public String getMondaiName(MondaiPosition pos) {
		MelroTia shu = mondaiShus.get(pos.shuIndex);
		Mondai mondai = shu.getMondais().get(pos.mondaiIndex);
		return mondai.getName();
	}

	public String getMondaiShortName(MondaiPosition pos) {
		String name = getMondaiName(pos);
		String[] parts = name.split("　");
		// The text after the last full-width space is kept; a name without one is returned whole.
		return parts[parts.length - 1];
	}

	public static String extractNumbers(String name) {
		Pattern intsOnly = Pattern.compile("\\d+", Pattern.CASE_INSENSITIVE);
		Matcher makeMatch = intsOnly.matcher(name);
		StringBuilder sb = new StringBuilder();
		while (makeMatch.find()) {
			// Each run of digits is followed by a dot: "N2 第3回" gives "2.3.", and a name without
			// digits gives an empty string.
			sb.append(makeMatch.group()).append(".");
		}
		return sb.toString();
	}
}
