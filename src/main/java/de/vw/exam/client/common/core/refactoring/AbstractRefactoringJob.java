/*
 * Fixes the result type to Object, so a subclass that overrides hasResult receives the server
 * payload in handleResult without a narrowing cast.
 */
package de.vw.exam.client.common.core.refactoring;

import de.vw.exam.client.common.core.job.ServerProgressJob;

/** A server job that changes configuration objects (delete, move, ...); its result is handled as an object. */
public abstract class AbstractRefactoringJob extends ServerProgressJob<Object> {

    protected AbstractRefactoringJob(String name) {
        super(name);
    }
}
