/*
 * Stores one configuration line as four plain fields. Every setter reports the feature name, old
 * value and new value through changed. The names used for domain, baseline and latestReadOnly are
 * the ones VersionControlPackage resolves.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

public class MCConfigLineTOImpl extends ObjectTOImpl implements MCConfigLineTO {

    protected ModelDomainBrowserTO domain;

    protected DomainRefBaselineTO baseline;

    /**
     * Kept apart from baseline, so setting one never alters the other.
     */
    protected DomainRefBaselineTO inheritedBaseline;

    protected BooleanOrNull latestReadOnly;

    @Override
    public ModelDomainBrowserTO getDomain() {
        return domain;
    }

    @Override
    public void setDomain(ModelDomainBrowserTO v) {
        changed("domain", domain, domain = v);
    }

    @Override
    public DomainRefBaselineTO getBaseline() {
        return baseline;
    }

    @Override
    public void setBaseline(DomainRefBaselineTO v) {
        // The old value is read as the first argument, before the assignment in the second
        // argument takes effect.
        changed("baseline", baseline, baseline = v);
    }

    @Override
    public DomainRefBaselineTO getInheritedBaseline() {
        return inheritedBaseline;
    }

    @Override
    public void setInheritedBaseline(DomainRefBaselineTO v) {
        changed("inheritedBaseline", inheritedBaseline, inheritedBaseline = v);
    }

    @Override
    public BooleanOrNull getLatestReadOnly() {
        return latestReadOnly;
    }

    @Override
    public void setLatestReadOnly(BooleanOrNull v) {
        changed("latestReadOnly", latestReadOnly, latestReadOnly = v);
    }
}
