package app.exam;

/**
 * The screen that runs an exam: it owns the pager's answer store and the player's state store.
 */
public interface ExamHost {
}
