package obdalor.jlptv2listening.screen.question.view;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import obdalor.jlptv2listening.Analytics;
import obdalor.jlptv2listening.App;

/**
 * Plays a question's whole audio once, from its downloaded file in the files dir (named by the
 * md5 of the sound name).
 */
public final class SoundManager {
    public static final SoundManager INSTANCE = new SoundManager();

    public MediaPlayer player;

    /** Replaces the loaded audio with the sound of that name; an unreadable file loads nothing. */
    public void reloadAudio(String sound) {
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(new File(App.instance.getFilesDir(), Analytics.md5Hex(sound)).getAbsolutePath());
            player.prepare();
        } catch (IOException e) {
            player.release();
            player = null;
        }
    }

    public void startAudio() {
        if (player != null) {
            player.start();
        }
    }
}
