/*
 * Adds only the baseline id to the common creation fields.
 */
package de.vw.exam.shared.ws1.vcontrol;

/** A new branch starting at a baseline. */
public interface CreateVCBranchTO extends CreateVCObjectTO {

    String getBaselineId();

    void setBaselineId(String baselineId);
}
