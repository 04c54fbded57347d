/*
 * Supplies the configuration perspective id, the model configuration editor id, the required
 * functional right and the editor input, as overrides of ConfigObjectOpenIn.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.common.editor.input.ExamObjectEditorInput;
import de.vw.exam.client.common.ui.commands.ConfigObjectOpenIn;
import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.ui.IEditorInput;

public class OpenInConfig extends ConfigObjectOpenIn {

	@Override
	public IEditorInput getEditorInput(Object element) {
		// Only model and release configurations get an input, and both open under the same editor
		// id; any other element yields null.
		if (element instanceof ModelConfigurationTO || element instanceof ReleaseConfigurationTO) {
			return new ExamObjectEditorInput((ConfigurationTO) element);
		}
		return null;
	}

	@Override
	public String getPerspectiveId() {
		return "perspective.admin.configPerspective";
	}

	@Override
	public String getEditorId() {
		return "editor.admin.configPerspective.editModelConfiguration";
	}

	@Override
	public FunctionalRight getRequiredFunctionalRight() {
		return FunctionalRight.OPEN_MODEL_CONFIGURATION;
	}

}
