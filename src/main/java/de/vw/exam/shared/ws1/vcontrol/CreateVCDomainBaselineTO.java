/*
 * Creation request that adds two id fields, domain and branch, to the common name and description.
 */
package de.vw.exam.shared.ws1.vcontrol;

/** A new baseline of a domain, on a branch if one is given. */
public interface CreateVCDomainBaselineTO extends CreateVCObjectTO {

    String getBranchId();

    void setBranchId(String branchId);

    String getDomainId();

    void setDomainId(String domainId);
}
