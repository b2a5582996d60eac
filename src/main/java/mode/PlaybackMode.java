package mode;

/**
 * How the question screen was opened: 0 from a set's question list or a bookmark (playlist
 * mode), 1 over an exam result.
 */
public final class PlaybackMode {
    public int mode;
}
