package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

/**
 * Provider utils for the ModelconfigurationEditor.
 */
public class ModelConfigProviderUtil {

    private ModelConfigProviderUtil() {
    }

    /**
     * Retrieves the vcdomain from the given element. Returns null, if not available.
     * 
     * @param element
     *            Determine this element, whether or not it contains a VCDomain object.
     * @return vCDomain of the given abstraction.
     */
    public static ModelDomainBrowserTO getVCDomain(final Object element) {
        if (element instanceof ModelDomainBrowserTO) {
            return (ModelDomainBrowserTO) element;
        } else if (element instanceof MCConfigLineTO) {
            MCConfigLineTO lineTO = (MCConfigLineTO) element;
            return lineTO.getDomain();
        }
        return null;
    }

    /**
     * Retrieves the domain baseline from the given MCConfigLIneTO. The baseline.inheritedbaseline.null - if none of
     * them is present.
     * 
     * @param element
     *            Element to Provide.
     * @return DomainRefbaselineTO, if exists; otherwise null.
     */
    public static DomainRefBaselineTO getDomainBaseline(final Object element) {
        // A line's own baseline takes precedence over the inherited one. Non-line elements, or
        // lines with neither baseline, give null.
        if (element instanceof MCConfigLineTO) {
            MCConfigLineTO lineTO = (MCConfigLineTO) element;
            if (lineTO.getBaseline() != null) {
                return lineTO.getBaseline();
            } else if (lineTO.getInheritedBaseline() != null) {
                return lineTO.getInheritedBaseline();
            }
        }
        return null;
    }
}
