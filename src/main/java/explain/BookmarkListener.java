package explain;

/**
 * Two callbacks, each given only a name string.
 */
public interface BookmarkListener {
    void onAdded(String name);
    void onRemoved(String name);
}
