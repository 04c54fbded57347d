package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.jface.viewers.IFilter;

/**
 * Filter to determine if a properties-tab should be available for the given model when a configuration is selected as model
 * 
 */
public class RCConfigurationFilter implements IFilter {
    /**
     * Without the PROPERTIES_GENERAL right the tab is hidden for every input. With it, only a
     * ReleaseConfigurationTO passes, and null fails the instanceof check.
     */
    @Override
    public boolean select(final Object toTest) {
        if (!FunctionalRightHelper.hasFunctionalRight(FunctionalRight.PROPERTIES_GENERAL)) {
            return false;
        }

        if (toTest instanceof ReleaseConfigurationTO) {
            return true;
        }

        return false;
    }
}
