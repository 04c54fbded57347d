/*
 * Asks the connected server to save a release baseline as a new model domain baseline with the
 * given name and description. When the job result is a CTOJobResultTO, extractResult unwraps its
 * payload as the created baseline. handleResult then stores it for getJobResult.
 */
package de.vw.exam.client.administration.configuration.ui.job;

import de.vw.exam.client.common.core.job.ServerProgressJob;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.types.CTOJobResultTO;
import de.vw.exam.shared.ws1.types.JobResultTO;

import java.rmi.RemoteException;

import org.eclipse.core.runtime.IStatus;

/**
 * A job to save a release baseline as a new ModelDomainBaseline on the server
 */
public class SaveAsModelDomainBaselineJob extends ServerProgressJob<DomainBaselineBrowserTO> {

	/** The job name */
	public static final String NAME = "Save as ModelDomainBaseline";

	/**
	 * These three values are passed to the server unchanged.
	 */
	private String releaseBaselineId;
	private String name;
	private String description;

	/**
	 * Stays null until handleResult receives a non-null baseline.
	 */
	private DomainBaselineBrowserTO jobResult = null; 

	/**
	 * Creates a new job
	 */
	public SaveAsModelDomainBaselineJob(String releaseBaselineId, String name, String description) {
		super(NAME);
		this.releaseBaselineId = releaseBaselineId;
		this.name = name;
		this.description = description;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// Get server connection
		ExamServer server = ExamServerRepo.INSTANCE.get();

		// Create object
		if (server != null && server.isConnected()) {
			// If the server is missing or not connected, a RemoteException is thrown instead, so
			// the save only runs over a live connection.
			return server.modelcfg().saveAsModelDomainBaseline(releaseBaselineId, name, description);
		} else { throw new RemoteException("A server connection is required to create new objects"); }
	}

	@Override
	protected boolean hasResult() {
		return true;
	}
 
	@Override
	protected DomainBaselineBrowserTO extractResult(JobResultTO result) {
		// The payload of a CTOJobResultTO must be a DomainBaselineBrowserTO for this cast to
		// succeed. Any other result type falls back to the base class's extraction.
		if(result instanceof CTOJobResultTO)
			return (DomainBaselineBrowserTO) ((CTOJobResultTO) result).getJobResult();
		else 
			return super.extractResult(result);
	}

	@Override
	protected IStatus handleResult(DomainBaselineBrowserTO result) {
		// A null result keeps the earlier value, but it is still handed to the base class.
		if (null != result)
			jobResult = result;
		return super.handleResult(result);
	}

	public DomainBaselineBrowserTO getJobResult() {
		return jobResult;
	}
}
