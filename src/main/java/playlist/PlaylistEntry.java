package playlist;

/**
 * One item of an exam playlist: its place in the playlist, the index of the question it belongs
 * to, the file path (or "SILENT15" for a silent gap) and its length in milliseconds.
 */
public final class PlaylistEntry {
    public final int index;
    public final int id;
    public final String uri;
    public final long duration;

    public PlaylistEntry(int index, int id, String uri, long duration) {
        this.index = index;
        this.id = id;
        this.uri = uri;
        this.duration = duration;
    }
}
