/*
 * Holds the domain and branch ids of a baseline creation request. Both setters pass the feature
 * name, the previous value and the new value to changed. Neither id is checked for null.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.CreateVCDomainBaselineTO;

public class CreateVCDomainBaselineTOImpl extends CreateVCObjectTOImpl implements CreateVCDomainBaselineTO {

    protected String branchId;

    protected String domainId;

    @Override
    public String getBranchId() {
        return branchId;
    }

    @Override
    public void setBranchId(String v) {
        changed("branchId", branchId, branchId = v);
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
