/*
 * Subtype of ExamException, so ExamException handlers also catch it; it carries a message only.
 */
package de.vw.exam.client.rpc.api.exception;

/**
 * The requested model element does not exist on the server.
 */
public class NonExistentElementException extends ExamException {

    private static final long serialVersionUID = 1L;

    public NonExistentElementException(String message) {
        super(message);
    }
}
