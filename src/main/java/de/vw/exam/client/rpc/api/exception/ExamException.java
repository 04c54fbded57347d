/*
 * Checked exception for server failures, carrying a message and optionally a cause; the
 * NonExistent subclasses extend it.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * A failure reported by the server.
 */
public class ExamException extends Exception {

    private static final long serialVersionUID = 1L;

    public ExamException(String message) {
        super(message);
    }

    public ExamException(String message, Throwable cause) {
        super(message, cause);
    }
}
