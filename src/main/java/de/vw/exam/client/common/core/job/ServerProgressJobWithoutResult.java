/*
 * Fixes the result type to Object and leaves hasResult false, so run ends in handleSuccess unless
 * a subclass overrides hasResult.
 */
package de.vw.exam.client.common.core.job;

/** A server job without a result: {@link #handleSuccess()} runs once the operation has succeeded. */
public abstract class ServerProgressJobWithoutResult extends ServerProgressJob<Object> {

    protected ServerProgressJobWithoutResult(String name) {
        super(name);
    }
}
