/*
 * Supplies the baseline column of the model configuration editor: the name and icon of a line's
 * baseline, with background colouring taken from the base provider.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Image;

public class BaselineLabelProvider extends BaseMCEditorLabelProvider {

    protected BaselineLabelProvider(final IObservableMap[] attributeMaps) {
        super(attributeMaps);
    }

    @Override
    public String getText(final Object element) {
        // The util returns the line's own baseline if set, else its inherited one, so an inherited
        // baseline is shown when the line has none of its own. Non-line elements yield null and
        // get no text.
        DomainRefBaselineTO baseline = ModelConfigProviderUtil.getDomainBaseline(element);
        if (baseline != null) {
            return baseline.getName();
        }
        return null;
    }

    @Override
    public Image getImage(final Object element) {
        DomainRefBaselineTO baseline = ModelConfigProviderUtil.getDomainBaseline(element);
        if (baseline != null) {
            // Visibility is checked first, so an invisible baseline shows the invisible icon
            // whatever its type. A type without an icon leaves the cell without an image.
            if (!baseline.isVisible()) {
                return ImageHelper.getImage(ImageConstants.INVISIBLE);
            }
            ExamImageDescriptor icon = EnumPresentation.getIcon(baseline.getBaselineType());
            if (icon != null) {
                return ImageHelper.getImage(icon);
            }
        }
        return null;
    }

}
