package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

/**
 * EditCheckboxListener calls this only for accepted check changes, never for a rejected uncheck of
 * the last editor.
 */
public interface IAssignedEditRightChangedListener {

	/**
	 * Change the edit right of an assigned subject 
	 * @param assignee the assignee
	 * @param canEdit true when the assignee can edit the modelconfiguration
	 */
	public void editRightChanged(VCAssignedSubjectTO assignee, boolean canEdit);
}
