/*
 * Holds a branch's baselines in a list created by list("baselines") on first access; later calls
 * return that same list.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.VCBranchBaselinesTO;

import org.eclipse.emf.common.util.EList;

public class VCBranchBaselinesTOImpl extends ObjectTOImpl implements VCBranchBaselinesTO {

    protected EList<DomainBaselineBrowserTO> baselines;

    @Override
    public EList<DomainBaselineBrowserTO> getBaselines() {
        return baselines == null ? baselines = list("baselines") : baselines;
    }
}
