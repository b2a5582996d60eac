package playlist;

import java.util.ArrayList;

/**
 * The audio of a whole set played as one exam: its entries in order and their total length in
 * milliseconds.
 */
public final class MondaiPlaylist {
    public final ArrayList<PlaylistEntry> entries = new ArrayList<>();
    public long totalDuration;
}
