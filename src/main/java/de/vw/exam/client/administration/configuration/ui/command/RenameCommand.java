/*
 * Renames model configuration browser entries on the server. isRenameAllowed accepts only
 * ModelConfigBrowserTO and stores it in a field, and save later uses that field for the modified
 * notice. So save relies on an earlier isRenameAllowed call for the same object.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.ui.commands.AbstractObjectRenameCommand;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

public class RenameCommand extends AbstractObjectRenameCommand {
	private ConfigObjectTO objToBeRenamed;

	@Override
	protected boolean isRenameAllowed(ObjectTO objToRename) {
		if (objToRename instanceof ModelConfigBrowserTO) {
			objToBeRenamed = (ConfigObjectTO) objToRename;
			return true;
		}
		return false;
	}

	@Override
	protected boolean save(String newName, String id) {
		try {
			ExamServerRepo.INSTANCE.srv().modelcfg().renameVCObject(newName, id);
			// only reached if the rename did not throw
			ObjectChangedNotifier.notifyObjectModified(objToBeRenamed);
			return true;
		} catch (Exception e) {
			Log.logger(this).error(e.getMessage(), e);
		}
		return false;
	}

}
