/*
 * Labels elements like its superclass, except that configuration groups get the workbench's shared
 * folder image; the text of a group still comes from the superclass.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels of projects, configuration groups (as folders) and model configurations.
 */
public class ModelConfigLabelProvider extends BrowserWorkbenchAdapterLabelProvider {

    @Override
    public Image getImage(Object element) {
        if (element instanceof MCModelConfigGroupTO) {
            // A shared workbench image, which this provider does not create.
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        }
        return super.getImage(element);
    }
}
