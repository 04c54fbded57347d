/*
 * Adds a maintain overlay in the bottom-right corner to each model configuration whose isCanEdit
 * flag is set. Other elements and configurations that cannot be edited are left untouched.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.decorator;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * The one-argument helper holds the overlay call, so icon and placement are set in one spot.
 */
public class MaintainDecorator extends LabelProvider implements ILightweightLabelDecorator {
	@Override
    public void decorate(final Object element, final IDecoration decoration) {
		if (element instanceof ModelConfigBrowserTO) {
			ModelConfigBrowserTO cfg = (ModelConfigBrowserTO) element;
			if(cfg.isCanEdit()) {
				decorate(decoration);
			}
		}

	}

	private static void decorate(final IDecoration decoration) {
		decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.MAINTAIN_OVR), IDecoration.BOTTOM_RIGHT);

	}

}
