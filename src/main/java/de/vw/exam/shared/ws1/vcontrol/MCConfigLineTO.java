/*
 * Contract for one configuration line: a domain, a chosen baseline, an inherited baseline and a
 * three-state read-only flag, each readable and settable on its own. VersionControlPackage
 * resolves the domain, baseline and latestReadOnly features of this type.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

/** One line of a configuration: a domain and its baseline. */
public interface MCConfigLineTO extends ObjectTO {

    ModelDomainBrowserTO getDomain();

    void setDomain(ModelDomainBrowserTO domain);

    DomainRefBaselineTO getBaseline();

    void setBaseline(DomainRefBaselineTO baseline);

    /** The baseline a parent configuration gives this domain. */
    DomainRefBaselineTO getInheritedBaseline();

    void setInheritedBaseline(DomainRefBaselineTO inheritedBaseline);

    BooleanOrNull getLatestReadOnly();

    void setLatestReadOnly(BooleanOrNull latestReadOnly);
}
