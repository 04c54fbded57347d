/*
 * Branch as shown in a browser, adding a manage flag and the id of its domain.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.BranchTO;

public interface BranchBrowserTO extends ConfigBrowserTO, BranchTO {

    boolean isCanManage();

    void setCanManage(boolean canManage);

    String getDomainId();

    void setDomainId(String domainId);
}
