/*
 * Calls a ServerProgressJob's run method directly on the calling thread, outside the job
 * scheduler, and maps its status to the exceptions IRunnableWithProgress uses. CANCEL becomes
 * InterruptedException and ERROR becomes InvocationTargetException; OK, INFO and WARNING return
 * normally.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.exception.ExamException;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.operation.IRunnableWithProgress;

/** Runs a server job synchronously, for example in a wizard container; a failure is thrown. */
public class ServerProgressJobRunnable implements IRunnableWithProgress {

    private final ServerProgressJob<?> job;

    public ServerProgressJobRunnable(ServerProgressJob<?> job) {
        this.job = job;
    }

    @Override
    public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
        IStatus status = job.run(monitor);
        if (status.getSeverity() == IStatus.CANCEL) {
            throw new InterruptedException(status.getMessage());
        }
        if (status.getSeverity() == IStatus.ERROR) {
            Throwable cause = status.getException();
            // The status's own exception is passed on; when it has none, an ExamException carrying
            // the status message becomes the cause.
            throw new InvocationTargetException(cause != null ? cause : new ExamException(status.getMessage()));
        }
    }
}
