/*
 * Marks a model configuration in the browser with an overlay icon while its generator status is
 * PROCESSING. Elements of other types are left undecorated, and the overlay is added without a
 * quadrant, so the decoration's default position applies.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.decorator;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * Label decorator which adds an overlay icon to a model configuration whose generator is running.
 */
public class GeneratorRunningDecorator extends LabelProvider implements ILightweightLabelDecorator {
	@Override
    public void decorate(final Object element, final IDecoration decoration) {
		if (element instanceof ModelConfigBrowserTO) {
			RebuildAllState generatorStatus = ((ModelConfigBrowserTO) element).getGeneratorStatus();
			// Only PROCESSING counts here; REQUIRED is drawn by the required-generator decorator.
			if (generatorStatus == RebuildAllState.PROCESSING) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.MODEL_CONFIG_GEN_RUNNING_OVR));
			}
		}
	}
}
