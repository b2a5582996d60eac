/*
 * Drives a listening exam from media3 player events. When the player buffers while set to play, it
 * refreshes the exam fragment's track title. When playback ends, it restarts the exam and shows a
 * time-up dialog. On automatic moves to the next item it updates the title and moves the page
 * forward. The constructor builds the playlist, but exoPlayer and callback are public fields that
 * must be set from outside before the position and item helpers or the event handlers can use
 * them.
 */
package player;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.media3.common.Player;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.ExoPlayer;

import app.exam.ExamFragment;
import app.exam.ExamHost;
import media.QuestionDataSource;
import playlist.MondaiPlaylist;
import playlist.PlaylistEntry;

import obdalor.jlptn3listening.R;
import obdalor.jlptv2listening.MondaiRepository;

@SuppressLint("UnsafeOptInUsageError")
public final class PlaybackListener implements Player.Listener
{
    public final ExamHost host;
    
    /**
     * Must be assigned before getGlobalPosition, getCurrentItem or getCurrentItemId is called,
     * since each dereferences it without a null check.
     */
    public ExoPlayer exoPlayer;
    
    public final MondaiPlaylist playlist;
    
    public DataSourceFactory sourceFactory;
    
    /**
     * Every use casts this to ExamFragment, so any other implementation fails with a
     * ClassCastException. While it is null, title, pager and time-up handling are all skipped.
     */
    public PlaybackCallback callback;

    @Override
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playWhenReady && playbackState == Player.STATE_BUFFERING)
        {
            if (callback != null)
            {
                ExamFragment examFragment = (ExamFragment)callback;
                examFragment.updateTrackTitle(examFragment.player.getCurrentItemId());
            }
            return;
        }

        // Only a natural end with playWhenReady still true counts as the exam time running out. A
        // pause or any other state change returns here.
        if (!playWhenReady || playbackState != Player.STATE_ENDED)
            return;

        if (callback == null)
            return;
        ExamFragment examFragment = (ExamFragment)callback;
        // The exam is restarted before the context check, so it resets even when the fragment is
        // detached and no dialog can be shown.
        examFragment.restartExam();
        Context context = examFragment.getContext();
        if (context == null)
            return;

        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.exam_message_time_up))
                .setNeutralButton(android.R.string.ok, null)
                .show();
    }

    @Override
    public final void onPositionDiscontinuity(@NonNull Player.PositionInfo oldPosition, @NonNull Player.PositionInfo newPosition, int reason) {
        // Only transitions caused by an item finishing are handled; seeks and playlist changes
        // leave title and pager as they are.
        if (reason == Player.DISCONTINUITY_REASON_AUTO_TRANSITION)
        {
            if (callback != null)
            {
                PlaylistEntry currentItem = getCurrentItem();
                if (currentItem != null)
                {
                    // Entries whose uri is "SILENT15" keep the previous title and page.
                    if ("SILENT15".equals(currentItem.uri))
                        return;
                    PlaybackCallback callback = this.callback;
                    int itemId = getCurrentItemId();
                    ExamFragment examFragment = (ExamFragment)callback;
                    examFragment.updateTrackTitle(itemId);
                    // The pager follows playback only if it was showing the item just before the
                    // new one. For example, if the new item id is 5 and the pager is on page 4, it
                    // smooth-scrolls to page 5. If the user had browsed to page 2, it stays there.
                    int currentItemId = examFragment.player.getCurrentItemId() - 1;
                    int pageIdx = examFragment.pager.getCurrentItem();
                    if (currentItemId == pageIdx)
                        examFragment.pager.setCurrentItem(examFragment.player.getCurrentItemId(), true);
                    examFragment.updateBackToCurrent();
                }
            }

        }
    }

    @Override
    public final void onPositionDiscontinuity(int reason) {
        //nothing
    }

    /**
     * Each call hands the player a new QuestionDataSource.
     */
    public static final class DataSourceFactory implements DataSource.Factory
    {
        @Override
        public final DataSource createDataSource() {
            return new QuestionDataSource();
        }
    }

    /**
     * Pairs a playlist entry with a long offset; both are fixed at construction.
     */
    public static final class TimedItem
    {
        public final PlaylistEntry item;

        public final long offset;

        public TimedItem(PlaylistEntry item, long offset)
        {
            this.item = item;
            this.offset = offset;
        }
    }

    /**
     * The playlist is built once from the index, while exoPlayer, sourceFactory and callback stay
     * null until set.
     */
    public PlaybackListener(int melroTiaIndex, ExamHost host)
    {
        this.host = host;

        MondaiRepository mondaiRepository = MondaiRepository.INSTANCE;
        playlist = mondaiRepository.buildPlaylist(melroTiaIndex);
    }

    /**
     * Adds the durations of all entries before the current window to the position inside it. With
     * durations 30000 and 45000 and the player at window 2, position 1000, the result is 76000.
     * This needs the playlist entries to line up with the player's windows.
     */
    public final long getGlobalPosition()
    {
        int i = exoPlayer.getCurrentWindowIndex();
        long offset = 0;
        for (int k = 0; k < i; k++)
            offset += playlist.entries.get(k).duration;
        offset += exoPlayer.getCurrentPosition();
        return offset;
    }

    public final int getCurrentItemId()
    {
        PlaylistEntry currentItem = getCurrentItem();
        // An index beyond the playlist yields 0 rather than an id.
        if (currentItem == null)
            return 0;
        return currentItem.id;
    }

    public final PlaylistEntry getCurrentItem() {
        int currentItemIndex = exoPlayer.getCurrentMediaItemIndex();
        // Returns null when the player's index lies past the end of the playlist's entries.
        if (currentItemIndex >= playlist.entries.size())
            return null;
        return playlist.entries.get(currentItemIndex);
    }
}
