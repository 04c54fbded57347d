/*
 * Gives text and icons for the browser trees: workspace resources by name with the folder icon,
 * and transfer objects by display name with the icon of their kind.
 */
package de.vw.exam.client.common.ui.browser;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels of the browser trees: projects by name, transfer objects by name and kind.
 */
public class BrowserWorkbenchAdapterLabelProvider extends LabelProvider {

    @Override
    public String getText(Object element) {
        if (element instanceof IResource) {
            return ((IResource) element).getName();
        }
        if (element instanceof ObjectTO) {
            return ((ObjectTO) element).getNameText();
        }
        // Any other element falls back to the default label, which is its toString.
        return super.getText(element);
    }

    @Override
    public Image getImage(Object element) {
        if (element instanceof IResource) {
            // Every resource, whether a file or a folder, gets the shared folder image.
            return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER);
        }
        // Tested before ObjectTO so that a baseline that is also an ObjectTO gets the icon of its
        // baseline type rather than of its kind.
        if (element instanceof DomainBaselineBrowserTO) {
            return ImageHelper.getImage(EnumPresentation.getIcon(((DomainBaselineBrowserTO) element).getBaselineType()));
        }
        if (element instanceof ObjectTO) {
            return ImageHelper.getImage(EnumPresentation.getIcon(((ObjectTO) element).getType()));
        }
        // Unknown elements show no image.
        return null;
    }
}
