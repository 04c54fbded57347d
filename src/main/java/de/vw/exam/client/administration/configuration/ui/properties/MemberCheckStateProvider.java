/*
 * Supplies check states for a viewer of assigned subjects: an element is checked exactly when it
 * can be edited, and is never grayed.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import org.eclipse.jface.viewers.ICheckStateProvider;

public class MemberCheckStateProvider implements ICheckStateProvider {

    @Override
    public boolean isGrayed(final Object element) {
        return false;
    }

    @Override
    public boolean isChecked(final Object subj) {
        return ((VCAssignedSubjectTO) subj).isCanEdit();
    }

}
