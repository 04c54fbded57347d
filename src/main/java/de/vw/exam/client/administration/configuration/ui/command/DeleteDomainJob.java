/*
 * Deletes model domains on the server as a progress job. executeOperation collects ids from
 * AdminObjectTO and ModelElementTO entries and sends them in one call. handleSuccess then sends a
 * matching deletion notice for each, choosing ObjectChangedNotifier or ElementChangedNotifier by
 * type.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.core.job.ServerProgressJobWithoutResult;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ElementChangedNotifier;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IStatus;

public class DeleteDomainJob extends ServerProgressJobWithoutResult {
	public static final String NAME = "Delete ModelDomains";
	private final List<Object> domainsToDelete;

	public DeleteDomainJob(List<Object> domainsToDelete) {
		super(NAME);
		this.domainsToDelete = domainsToDelete;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {

		List<String> idsToDelete = new ArrayList<String>(domainsToDelete.size());
		// Entries of any other type add no id and get no notice, so they are skipped without
		// error.
		for (Object modelDomain : domainsToDelete) {
			if (modelDomain instanceof AdminObjectTO) {
				idsToDelete.add(((AdminObjectTO) modelDomain).getId());
			} else if (modelDomain instanceof ModelElementTO) {
				idsToDelete.add(((ModelElementTO) modelDomain).getId());
			}
		}
		return getServer().modeler().deleteModelDomains(idsToDelete);
	}

	@Override
	protected IStatus handleSuccess() {
		for (Object modelDomain : domainsToDelete) {
			if (modelDomain instanceof AdminObjectTO) {
				ObjectChangedNotifier.notifyObjectDeleted((AdminObjectTO) modelDomain);
			} else if (modelDomain instanceof ModelElementTO) {
				// Model elements go through the element notifier, with null for its second
				// argument.
				ElementChangedNotifier.notifyElementDeleted((ModelElementTO) modelDomain, null);
			}
		}
		// The parent is called last, so every notice is sent before its success status is
		// returned.
		return super.handleSuccess();
	}
}
