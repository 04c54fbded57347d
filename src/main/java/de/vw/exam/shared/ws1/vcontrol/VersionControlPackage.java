/*
 * Resolves four features of the version-control types once, by interface and feature name, and
 * keeps them as typed constants for code that reacts to those features.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.impl.TOModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EReference;

/** The features the editor observes. */
public interface VersionControlPackage {

    interface Literals {

        /**
         * Fields here are implicitly static final and are resolved when Literals is first used.
         * Their names match the strings the impls pass to list and changed.
         */
        EReference MC_VERSION_CONFIGURATION_TO__LINES = (EReference) TOModel.feature(MCVersionConfigurationTO.class,
                "lines");

        EReference MC_CONFIG_LINE_TO__DOMAIN = (EReference) TOModel.feature(MCConfigLineTO.class, "domain");

        EReference MC_CONFIG_LINE_TO__BASELINE = (EReference) TOModel.feature(MCConfigLineTO.class, "baseline");

        EAttribute MC_CONFIG_LINE_TO__LATEST_READ_ONLY = (EAttribute) TOModel.feature(MCConfigLineTO.class,
                "latestReadOnly");
    }
}
