/*
 * Supplies the domain column of the model configuration editor, with background colouring from the
 * base provider. It shows a domain's name and icon for either a domain object or a configuration
 * line holding one.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Image;

public class DomainLabelProvider extends BaseMCEditorLabelProvider {
    /**
     * Domain label provider for the ModelConfigurationEditor.
     * 
     * @param attributeMaps
     */
    protected DomainLabelProvider(final IObservableMap[] attributeMaps) {
        super(attributeMaps);
    }

    @Override
    public String getText(final Object element) {
        // Elements that are neither a domain nor a line give null here and so get no text.
        ModelDomainBrowserTO vcDomain = ModelConfigProviderUtil.getVCDomain(element);
        if (vcDomain != null) {
            String result = vcDomain.getNameText();
            // A domain without a name text is shown as "<UNKNOWN>" rather than as an empty cell.
            if (result == null) {
                result = "<UNKNOWN>";
            }
            return result;
        }
        return null;
    }

    @Override
    public Image getImage(final Object element) {
        ModelDomainBrowserTO vcDomain = ModelConfigProviderUtil.getVCDomain(element);
        if (vcDomain != null) {
            // A hidden domain shows the invisible icon instead of its kind's icon. A kind with no
            // icon leaves the cell without an image.
            if (!vcDomain.isVisible()) {
                return ImageHelper.getImage(ImageConstants.INVISIBLE);
            }

            ExamImageDescriptor icon = EnumPresentation.getIcon(vcDomain.getType());
            if (icon != null) {
                return ImageHelper.getImage(icon);
            }
        }
        return null;
    }
}
