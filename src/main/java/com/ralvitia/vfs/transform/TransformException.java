package com.ralvitia.vfs.transform;

/**
 * Raised when a transform action or a whole transform run fails.
 */
public class TransformException extends RuntimeException {
    public TransformException(String message) {
        super(message);
    }

    public TransformException(Throwable cause) {
        super(cause);
    }

    public TransformException(String message, Throwable cause) {
        super(message, cause);
    }
}
