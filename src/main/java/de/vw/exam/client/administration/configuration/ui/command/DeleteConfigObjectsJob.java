/*
 * Deletes the given configuration objects in one server call, then sends a deletion notice for
 * each through ObjectChangedNotifier. The list stored by the constructor is read by both
 * executeOperation and handleResult, so both steps work on the same objects in the same order.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.core.refactoring.AbstractRefactoringJob;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Delete the given {@link ConfigBrowserTO} objects on the server and notify
 * listeners about their deletion.
 */
public class DeleteConfigObjectsJob extends AbstractRefactoringJob {
	public static final String NAME = "Delete Elements";

	protected List<ConfigBrowserTO> toDelete;

	public DeleteConfigObjectsJob(String name, List<ConfigBrowserTO> toDelete) {
		super(name);
		this.toDelete = toDelete;
	}

	@Override
	protected int executeOperation() throws RemoteException, ExamException {
		// There is one id per object in list order, and duplicates are kept.
		Collection<String> ids = new ArrayList<String>(toDelete.size());
		for (ConfigBrowserTO subject : toDelete) {
			ids.add(subject.getId());
		}
		// The server's int reply is returned as the operation result.
		return getServer().modelcfg().deleteVCObjects(ids);
	}

	@Override
	protected IStatus handleResult(Object result) {
		// A notice is sent for every object whatever the result value is.
		for (ConfigBrowserTO obj : toDelete) {
			ObjectChangedNotifier.notifyObjectDeleted(obj);
		}
		return Status.OK_STATUS;
	}

	@Override
	protected boolean hasResult() {
		return true;
	}

}
