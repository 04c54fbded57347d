/*
 * Concrete branch browser TO with a string name, a manage flag and a domain id; each setter stores
 * the value and notifies adapters through changed().
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;

public class BranchBrowserTOImpl extends NamedTOImpl implements BranchBrowserTO {

    /**
     * False until set, so a new branch is not manageable.
     */
    protected boolean canManage;

    protected String domainId;

    @Override
    public boolean isCanManage() {
        return canManage;
    }

    @Override
    public void setCanManage(boolean v) {
        changed("canManage", canManage, canManage = v);
    }

    @Override
    public String getDomainId() {
        return domainId;
    }

    @Override
    public void setDomainId(String v) {
        changed("domainId", domainId, domainId = v);
    }
}
