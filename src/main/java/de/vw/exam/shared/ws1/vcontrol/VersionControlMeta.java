/*
 * Single entry point for creating this package's concrete transfer objects. Each method creates
 * the matching impl class and returns it typed as the interface, so callers can work with the
 * interfaces alone. Abstract bases such as CreateVCObjectTOImpl have no create method because they
 * cannot be instantiated.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.vcontrol.impl.*;

public final class VersionControlMeta {

    /**
     * Every call on FACTORY returns a fresh object; nothing is cached or pooled.
     */
    public static final VersionControlMeta FACTORY = new VersionControlMeta();

    public MCConfigLineTO createMCConfigLineTO() {
        return new MCConfigLineTOImpl();
    }

    public MCModelConfigGroupTO createMCModelConfigGroupTO() {
        return new MCModelConfigGroupTOImpl();
    }

    public MCModelConfigurationTO createMCModelConfigurationTO() {
        return new MCModelConfigurationTOImpl();
    }

    public MCReleaseConfigurationTO createMCReleaseConfigurationTO() {
        return new MCReleaseConfigurationTOImpl();
    }

    public MCVersionConfigurationCTO createMCVersionConfigurationCTO() {
        return new MCVersionConfigurationCTOImpl();
    }

    public VCBranchBaselinesTO createVCBranchBaselinesTO() {
        return new VCBranchBaselinesTOImpl();
    }

    public VCDomainBranchesTO createVCDomainBranchesTO() {
        return new VCDomainBranchesTOImpl();
    }

    public VCModelConfigDetailPropertiesTO createVCModelConfigDetailPropertiesTO() {
        return new VCModelConfigDetailPropertiesTOImpl();
    }

    public VCReleaseConfigDetailPropertiesTO createVCReleaseConfigDetailPropertiesTO() {
        return new VCReleaseConfigDetailPropertiesTOImpl();
    }

    public CreateVCBranchTO createCreateVCBranchTO() {
        return new CreateVCBranchTOImpl();
    }

    public CreateVCDomainBaselineTO createCreateVCDomainBaselineTO() {
        return new CreateVCDomainBaselineTOImpl();
    }

    public CreateVCModelConfigurationTO createCreateVCModelConfigurationTO() {
        return new CreateVCModelConfigurationTOImpl();
    }
}
