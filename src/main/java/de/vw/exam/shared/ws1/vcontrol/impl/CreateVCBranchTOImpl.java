/*
 * Branch creation request. The baselineId setter reports changes through changed, with the old
 * value captured before the assignment.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.CreateVCBranchTO;

public class CreateVCBranchTOImpl extends CreateVCObjectTOImpl implements CreateVCBranchTO {

    protected String baselineId;

    @Override
    public String getBaselineId() {
        return baselineId;
    }

    @Override
    public void setBaselineId(String v) {
        changed("baselineId", baselineId, baselineId = v);
    }
}
