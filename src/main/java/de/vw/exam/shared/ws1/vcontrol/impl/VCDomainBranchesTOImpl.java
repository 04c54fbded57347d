/*
 * Holds a domain's branches in a list that the getter creates once through list and then returns
 * unchanged on every later call.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.VCDomainBranchesTO;

import org.eclipse.emf.common.util.EList;

public class VCDomainBranchesTOImpl extends ObjectTOImpl implements VCDomainBranchesTO {

    protected EList<BranchBrowserTO> branches;

    @Override
    public EList<BranchBrowserTO> getBranches() {
        return branches == null ? branches = list("branches") : branches;
    }
}
