/*
 * Static helpers shared by the configuration command handlers: finding the active model
 * configuration editor, showing two-button dialogs, and locking or unlocking baselines and release
 * configurations. The lock setters call the server first, then update the local object and notify
 * listeners, so local state changes only after the server call returns without an exception.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import java.rmi.RemoteException;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ConfigCommandUtil {

	private ConfigCommandUtil() {
	}

	/**
	 * Returns null when no editor is active or it is of another type; callers treat null as
	 * nothing to do.
	 */
	public static ModelConfigurationEditor getConfigEditor(ExecutionEvent event) {
		IEditorPart editorPart = HandlerUtil.getActiveEditor(event);
		if (editorPart instanceof ModelConfigurationEditor) {
			return (ModelConfigurationEditor) editorPart;
		}
		return null;
	}

	/**
	 * Returns the index of the pressed button, 0 for Yes and 1 for No; No is the default.
	 * dialogImageType picks the icon.
	 */
	public static int showWarnConfirmDialog(String title, String message, int dialogImageType) {
		String[] buttons = { "Yes", "No" };
		MessageDialog confirmBox = new MessageDialog(
				RCPTools.getActiveShell(), title, null, message,
				dialogImageType, buttons, 1);
		confirmBox.open();
		return confirmBox.getReturnCode();
	}

	/**
	 * Same as the Yes/No dialog, but OK (index 0) is the default button.
	 */
	public static int showWarnOkCancelDialog(String title, String message,
			int dialogImageType) {
		String[] buttons = { "OK", "Cancel" };
		MessageDialog confirmBox = new MessageDialog(
				RCPTools.getActiveShell(), title, null, message,
				dialogImageType, buttons, 0);
		confirmBox.open();
		return confirmBox.getReturnCode();
	}

	/**
	 * Always returns null; a receiver that is not a DomainBaselineBrowserTO is ignored.
	 */
	public static Object setBaselineLocked(Object selectionInView, boolean targetState) {
		if (selectionInView instanceof DomainBaselineBrowserTO) {
			final DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) selectionInView;
			try {
				ExamServerRepo.INSTANCE.srv().modelcfg()
						.setBaselineLocked(baseline.getId(), targetState);
				// On RemoteException or ExamException these two steps are skipped, so the local
				// flag and listeners stay as they were.
				baseline.setLocked(targetState);
				ObjectChangedNotifier.notifyObjectModified(baseline);
			} catch (RemoteException | ExamException e) {
				Log.logger(ConfigCommandUtil.class).error("Set Baseline visibility failed. "+e.getMessage(),e);
			}
		}
		return null;
	}

	public static Object setReleaseConfigLocked(Object selectionInView, boolean targetState) {
		if (selectionInView instanceof ReleaseConfigBrowserTO) {
			final ReleaseConfigBrowserTO rc = (ReleaseConfigBrowserTO) selectionInView;
			try {
				ExamServerRepo.INSTANCE.srv().modelcfg()
					.setReleaseConfigLocked(rc.getId(), targetState);	
				rc.setLocked(targetState);
				ObjectChangedNotifier.notifyObjectModified(rc);
			} catch (RemoteException | ExamException e) {
				String msg = "Locking ReleaseConfiguration failed. ";
				// The log message names lock or unlock according to the requested target state.
				if (!targetState) {
					msg = "Unlocking ReleaseConfiguration failed. ";
				}
				Log.logger(ConfigCommandUtil.class).error(msg+e.getMessage(),e);
			}
		}
		return null;
	}
}
