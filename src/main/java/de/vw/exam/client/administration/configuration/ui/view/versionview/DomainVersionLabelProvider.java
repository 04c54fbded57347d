/*
 * Gives each tree element its text, icon and native tooltip. Transfer objects show their name
 * text; baselines take their icon from their baseline type, while other transfer objects use their
 * element type. Tooltips show a baseline's reason or a domain's full name, and anything else falls
 * back to the default column label behaviour.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels, icons and tooltips for domains and their versions.
 * 
 */
public class DomainVersionLabelProvider extends ColumnLabelProvider {
	/**
	 * {@inheritDoc}
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof ObjectTO) {
			ObjectTO obj = (ObjectTO) element;

			return obj.getNameText();
		} // default case
		return super.getText(element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Image getImage(Object element) {
		ExamImageDescriptor icon = null;
		// Checked before ObjectTO because a baseline is also an ObjectTO; swapping the branches
		// would give baselines the generic element-type icon instead of their baseline-type icon.
		if (element instanceof DomainBaselineBrowserTO) {
			final DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) element;
			icon = EnumPresentation.getIcon(baseline.getBaselineType());
		} else if (element instanceof ObjectTO) {
			final ObjectTO obj = (ObjectTO) element;
			icon = EnumPresentation.getIcon(obj.getType());
		}
		// When no icon is mapped for the type, the default label provider image is used, which is
		// no image.
		if (icon != null) {
			return ImageHelper.getImage(icon);
		}
		return super.getImage(element);
	}

	@Override
	public String getToolTipText(Object element) {
		if (element instanceof DomainBaselineBrowserTO) {
			DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) element;
			return baseline.getReason();
		} else if (element instanceof ModelDomainBrowserTO) {
			ModelDomainBrowserTO domain = (ModelDomainBrowserTO) element;
			return domain.getFullnameText();
		}
		return super.getToolTipText(element);
	}

	@Override
	public boolean useNativeToolTip(Object object) {
		// Makes the viewer show the platform's native tooltip rather than a custom-drawn one.
		return true;
	}
}
