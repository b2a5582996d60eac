package dict;

/**
 * Told which word of the dictionary box's list was tapped.
 */
public interface DictWordListener {
    void onWordClick(String word);
}
