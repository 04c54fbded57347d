/*
 * Accepts only ModelConfigurationTO objects, and only while the user holds the general properties
 * functional right.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.utilities.util.functionalrights.FunctionalRightHelper;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;

import org.eclipse.jface.viewers.IFilter;

/**
 * Filter ModelConfigurationTO selects.
 */
public class MCConfigurationFilter implements IFilter {

	@Override
	public boolean select(Object toTest) {
		// The right is checked before the type, so without it nothing passes. A null element fails
		// the instanceof test and is rejected.
		if (!FunctionalRightHelper.hasFunctionalRight(FunctionalRight.PROPERTIES_GENERAL)) {
			return false;
		}
		
		if (toTest instanceof ModelConfigurationTO) {
			return true;
		}
		return false;
	}

}
