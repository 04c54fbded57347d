/*
 * Asks the connected server to save the release configuration with the given id as a new model
 * configuration described by the given transfer object. The server call's int result is returned
 * as is. handleResult keeps the first returned browser object for getJobResult.
 */
package de.vw.exam.client.administration.configuration.ui.job;

import de.vw.exam.client.common.core.job.ServerProgressJob;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

/**
 * A job to save a release configuration as a new ModelConfiguration on the server
 */
public class SaveAsModelConfigJob extends ServerProgressJob<List<ConfigBrowserTO>> {
	private String configId;
	/** The job name */
	public static final String NAME = "Save as ModelConfiguration";

	private final CreateVCModelConfigurationTO newObject;

 	/**
 	 * Stays null until handleResult receives a non-empty list.
 	 */
 	private ConfigBrowserTO jobResult = null; 

	/**
	 * Creates a new job
	 */
	public SaveAsModelConfigJob(String releaseConfigId, CreateVCModelConfigurationTO newObject) {
		super(NAME);
		this.configId = releaseConfigId;
		this.newObject = newObject;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// Get server connection
		ExamServer server = ExamServerRepo.INSTANCE.get();

		// Create object
		if (server != null && server.isConnected()) {
			// A server that is missing or not connected ends the job with a RemoteException, so
			// this call is only reached while a connection is live.
			return server.modelcfg().saveAsModelConfiguration(configId, newObject);
		} else { throw new RemoteException("A server connection is required to create new objects"); }
	}

	@Override
	protected boolean hasResult() {
		return true;
	}
 
	@Override
	protected IStatus handleResult(List<ConfigBrowserTO> result) {
		// Only the first element is kept; for a list of two browser objects, getJobResult returns
		// the first. A null or empty list leaves jobResult unchanged, but the full list still goes
		// to the base class.
		if(null != result && !result.isEmpty())
			jobResult = result.get(0);
		return super.handleResult(result);
	}

	public ConfigBrowserTO getJobResult() {
		return jobResult;
	}
}
