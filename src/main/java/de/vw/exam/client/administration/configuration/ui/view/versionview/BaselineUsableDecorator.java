package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;

/**
 * {@link ILightweightLabelDecorator} implementation to display problem baseline icon over labels
 * which contain a baseline which is not usable in the current model configuration,
 * and a lock icon over locked baselines.
 */
public class BaselineUsableDecorator extends LabelProvider implements ILightweightLabelDecorator {

	/**
	 * Each overlay is opt-in: it is drawn only when the viewer's decoration context holds
	 * Boolean.TRUE under its key. A missing or non-Boolean property leaves the label undecorated.
	 */
	@Override
	public void decorate(Object element, IDecoration decoration) {
		if (Boolean.TRUE.equals(decoration.getDecorationContext().getProperty(
				"BaselineUsable"))
				&& hasProblem(element)) {
			decoration.addOverlay(
					ImageHelper.getImageDescriptor(ImageConstants.PROBLEM_OVR));
		}
		if (Boolean.TRUE.equals(decoration.getDecorationContext().getProperty(
				"BaselineUsableLocked"))
				&& isLocked(element)) {
			// The lock overlay is pinned to the top-left quadrant; the problem overlay uses the
			// default placement.
			decoration.addOverlay(
					ImageHelper.getImageDescriptor(ImageConstants.LOCK_OVR),
					IDecoration.TOP_LEFT);
		}
	}

	/**
	 * Determines if {@link DomainBaselineBrowserTO} is locked.
	 * 
	 * @param element
	 * @return true if baseline locked
	 */
	private static boolean isLocked(final Object element) {
		// Only DomainBaselineBrowserTO carries a lock state; any other element is never locked.
		if (!(element instanceof DomainBaselineBrowserTO)) {
			return false;
		}
		final DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) element;
		return baseline.isLocked();
	}

	/**
	 * Determines if there is a problem with the given baseline.
	 * 
	 * @param element
	 * @return true if problem exists
	 */
	private static boolean hasProblem(final Object element) {
		if (!(element instanceof ConfigObjectTO)) {
			return false;
		}
		final ConfigObjectTO objTO = (ConfigObjectTO) element;
		// Backup and release baselines always count as a problem, whatever their usability.
		if (objTO.getType() == ElementKind.BACKUP_BASELINE) {
			return true;
		}
		if (objTO.getType() == ElementKind.RELEASE_BASELINE) {
			return true;
		}
		if (element instanceof DomainBaselineBrowserTO) {
			final DomainBaselineBrowserTO vcBaseline = (DomainBaselineBrowserTO) element;
			// Only an explicit FALSE flags the baseline; TRUE and any other BooleanOrNull value do
			// not.
			if (vcBaseline.getUsableInCurrentMC() == BooleanOrNull.FALSE) {
				return true;
			}
		}
		return false;
	}
}
