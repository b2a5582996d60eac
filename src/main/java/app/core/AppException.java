/*
 * Unchecked exception with no-arg, message and message-plus-cause constructors.
 */
package app.core;

public final class AppException extends RuntimeException {
    public AppException() {
    }

    public AppException(String message, Throwable t) {
        super(message, t);
    }

    public AppException(String str) {
        super(str);
    }
}
