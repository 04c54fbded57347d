/*
 * Fills viewer cells for model configuration browser objects with the object's name and an icon
 * showing whether it is visible.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

public class ConfigInheritanceLabelProvider extends CellLabelProvider {

	@Override
	public void update(ViewerCell cell) {
		Object element = cell.getElement();
		// Cells holding any other element type are left untouched.
		if (element instanceof ModelConfigBrowserTO) {
			cell.setText(((ModelConfigBrowserTO)element).getName());

			// Visible configurations get the model configuration image; the others get the
			// invisible marker.
			if (((ModelConfigBrowserTO)element).isVisible()) {
				cell.setImage(ImageHelper.getImage(ImageConstants.MODEL_CONFIG));
			} else {
				cell.setImage(ImageHelper.getImage(ImageConstants.INVISIBLE));
			}
		}
	}

}
