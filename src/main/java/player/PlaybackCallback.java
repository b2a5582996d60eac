package player;

/**
 * Receives the exam player's events while the exam screen has a view.
 */
public interface PlaybackCallback {
}
