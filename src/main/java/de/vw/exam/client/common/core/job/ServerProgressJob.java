/*
 * Runs a server operation as an Eclipse job and turns its outcome into the job's status. run calls
 * executeOperation to start the work and get a server job id. If hasResult is overridden to true,
 * the result is fetched by that id, cast by extractResult and passed to handleResult; otherwise
 * handleSuccess decides the status.
 */
package de.vw.exam.client.common.core.job;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.types.JobResultTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * A job that starts an operation on the server. The operation returns the server job's id; when
 * the job has a result, it is fetched from the server and handed to {@link #handleResult(Object)},
 * else {@link #handleSuccess()} follows. Server errors become an error status.
 */
public abstract class ServerProgressJob<T> extends Job {

    /** Plug-in id of the statuses. */
    public static final String PLUGIN_ID = "de.vw.exam.client.administration.configuration";

    protected ServerProgressJob(String name) {
        super(name);
    }

    /** Starts the operation on the server and returns the id of the server job. */
    protected abstract int executeOperation() throws RemoteException, ExamException;

    /** Whether the server job has a result to fetch. */
    protected boolean hasResult() {
        // Default false, so run ignores the job id and goes to handleSuccess.
        return false;
    }

    /** The payload of the server job's result. */
    @SuppressWarnings("unchecked")
    protected T extractResult(JobResultTO result) {
        // Unchecked cast: a payload of another type fails only where a subclass uses it as T.
        return (T) result.getResult();
    }

    protected IStatus handleResult(T result) {
        return Status.OK_STATUS;
    }

    /** Called after a successful operation without result. */
    protected IStatus handleSuccess() {
        return Status.OK_STATUS;
    }

    /** The connected server; throws when there is none. */
    protected ExamServer getServer() throws ExamException {
        return ExamServerRepo.INSTANCE.srv();
    }

    @Override
    protected IStatus run(IProgressMonitor monitor) {
        // The server reports no progress, so the task length is UNKNOWN.
        monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
        try {
            int jobId = executeOperation();
            if (hasResult()) {
                return handleResult(extractResult(getServer().getJobResult(jobId)));
            }
            return handleSuccess();
        } catch (RemoteException | ExamException e) {
            // Remote and server errors become an ERROR status worded "<name> failed: <message>"
            // with the exception attached; other exceptions are not caught here.
            return new Status(IStatus.ERROR, PLUGIN_ID, getName() + " failed: " + e.getMessage(), e);
        } finally {
            monitor.done();
        }
    }
}
