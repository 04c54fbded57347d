/*
 * Puts a lock overlay, at the decoration's default position, on release configurations whose
 * isLocked flag is set. It tests only release configuration elements, so model configurations
 * never get this icon.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.decorator;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

public class ReleaseConfigLockedDecorator extends LabelProvider implements ILightweightLabelDecorator {
    @Override
    public void decorate(Object element, IDecoration decoration) {
        if (element instanceof ReleaseConfigBrowserTO) {
            if (((ReleaseConfigBrowserTO) element).isLocked()) {
                decoration.addOverlay(ImageHelper.getImageDescriptor(ImageConstants.LOCK_OVR));
            }
        }
    }    
}
