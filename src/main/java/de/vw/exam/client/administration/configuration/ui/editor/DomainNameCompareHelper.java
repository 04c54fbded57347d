package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import java.util.Comparator;

import org.eclipse.jface.viewers.Viewer;

public class DomainNameCompareHelper {

    private DomainNameCompareHelper() {
    }

    /**
     * TEST_LOGIC domains sort before LIBRARY domains. Every other pairing, including equal kinds,
     * compares names case-insensitively, e.g. "abc" before "Abd", a domain without a name first. If
     * either element has no domain, the result is 0.
     */
    public static int compare(final Viewer vwr, final Object e1, final Object e2) {
        ModelDomainBrowserTO domain1 = ModelConfigProviderUtil.getVCDomain(e1);
        ModelDomainBrowserTO domain2 = ModelConfigProviderUtil.getVCDomain(e2);

        if (domain1 == null || domain2 == null) {
            return 0;
        }

        ElementKind domain1Kind = domain1.getType();
        ElementKind domain2Kind = domain2.getType();

        if (ElementKind.TEST_LOGIC.equals(domain1Kind) && ElementKind.LIBRARY.equals(domain2Kind)) {
            return -1;
        } else if (ElementKind.LIBRARY.equals(domain1Kind) && ElementKind.TEST_LOGIC.equals(domain2Kind)) {
            return 1;
        } else {
            return Comparator.nullsFirst(String.CASE_INSENSITIVE_ORDER).compare(domain1.getNameText(),
                    domain2.getNameText());
        }
    }
}
