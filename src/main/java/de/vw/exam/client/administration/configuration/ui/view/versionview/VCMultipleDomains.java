/*
 * Wraps a list of domains under the fixed name "Domains", using the id of the first domain. The
 * type is TEST_LOGIC if any domain is TEST_LOGIC, otherwise LIBRARY.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.impl.ModelDomainBrowserTOImpl;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.util.List;

/**
 * TransferObject for Multiple Domains.
 */
public class VCMultipleDomains extends ModelDomainBrowserTOImpl {

    private static final long serialVersionUID = 1L;

    private List<ModelDomainBrowserTO> domains;

    public VCMultipleDomains(final List<ModelDomainBrowserTO> vcDomains) {
        super();
        this.domains = vcDomains;
        setName(NameUtil.createSimpleNameTO("Domains"));
        // The list must not be empty, or get(0) throws; the list is kept by reference, not copied.
        this.id = domains.get(0).getId();

        // For example, [LIBRARY, TEST_LOGIC] gives TEST_LOGIC and [LIBRARY] gives LIBRARY; any
        // kind other than TEST_LOGIC counts as library.
        boolean onlyLibrary = true;
        for (ModelDomainBrowserTO domain : domains) {
            if (domain.getType() == ElementKind.TEST_LOGIC) {
                onlyLibrary = false;
                break;
            }
        }
        if (onlyLibrary) {
            setType(ElementKind.LIBRARY);
        } else {
            setType(ElementKind.TEST_LOGIC);
        }
    }

    public List<ModelDomainBrowserTO> getDomains() {
        return domains;
    }
}
