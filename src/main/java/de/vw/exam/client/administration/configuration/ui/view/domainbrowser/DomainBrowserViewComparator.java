/*
 * Orders browser entries in three cases. Two model domain baselines sort by ID. Any other pair of
 * domain baselines sorts by the numeric value of its baseline type. Every other pair falls back to
 * the inherited comparison.
 */
package de.vw.exam.client.administration.configuration.ui.view.domainbrowser;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import org.eclipse.jface.viewers.Viewer;

/**
 * Comparator, providing some custom compare criterias for domain baselines:
 * <ul>
 * <li>compare technical IDs of model domain baselines
 * <li>otherwise order by baseline type
 * </ul>
 */
public class DomainBrowserViewComparator extends BrowserViewComparator {

    @Override
    public int compareThrowing(Viewer viewer, Object e1, Object e2) throws Exception {
        if ((e1 instanceof DomainBaselineBrowserTO) && (e2 instanceof DomainBaselineBrowserTO)) {
            DomainBaselineBrowserTO element1 = (DomainBaselineBrowserTO) e1;
            DomainBaselineBrowserTO element2 = (DomainBaselineBrowserTO) e2;

            if ((element1.getBaselineType() == VersionPickerKind.MODEL_DOMAIN_BASELINE) && (element2.getBaselineType() == VersionPickerKind.MODEL_DOMAIN_BASELINE)) {
                return element1.getId().compareTo(element2.getId());
            }
            // For mixed or non-model pairs, type values 1 and 3 give -2, so the lower value sorts
            // first.
            return element1.getBaselineType().getValue() - element2.getBaselineType().getValue();
        }
        return super.compareThrowing(viewer, e1, e2);
    }

}
