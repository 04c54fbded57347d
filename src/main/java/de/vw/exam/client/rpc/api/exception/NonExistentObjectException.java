/*
 * Sibling of NonExistentElementException under ExamException; it too takes only a message, and
 * ExamException handlers catch it.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * The requested object (configuration, branch, baseline, ...) does not exist on the server.
 */
public class NonExistentObjectException extends ExamException {

    private static final long serialVersionUID = 1L;

    public NonExistentObjectException(String message) {
        super(message);
    }
}
