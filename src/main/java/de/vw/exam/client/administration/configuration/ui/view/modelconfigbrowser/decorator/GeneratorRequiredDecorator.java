/*
 * Marks a model configuration in the browser with an overlay icon when its generator status is
 * REQUIRED. Elements of other types are left undecorated, and the overlay is added without a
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
 * Label decorator which adds an overlay icon to a model configuration whose generator run is required.
 */
public class GeneratorRequiredDecorator extends LabelProvider implements ILightweightLabelDecorator {
	@Override
    public void decorate(final Object element, final IDecoration decoration) {
		if (element instanceof ModelConfigBrowserTO) {
			RebuildAllState generatorStatus = ((ModelConfigBrowserTO) element).getGeneratorStatus();
			// Only REQUIRED counts here; PROCESSING is drawn by the running-generator decorator.
			if (generatorStatus == RebuildAllState.REQUIRED) {
				decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.MODEL_CONFIG_GEN_REQUIRED_OVR));
			}
		}
	}
}
