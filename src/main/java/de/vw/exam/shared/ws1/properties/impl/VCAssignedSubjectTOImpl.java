/*
 * Concrete assignment TO holding the subject and the edit flag; setters notify adapters, and, as
 * an ObjectTOImpl, it equals another assignment only by id, never by subject.
 */
package de.vw.exam.shared.ws1.properties.impl;

import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

public class VCAssignedSubjectTOImpl extends ObjectTOImpl implements VCAssignedSubjectTO {

    protected AdminObjectTO subject;

    /**
     * Starts false, so a new assignment grants no edit right.
     */
    protected boolean canEdit;

    @Override
    public AdminObjectTO getSubject() {
        return subject;
    }

    @Override
    public void setSubject(AdminObjectTO v) {
        changed("subject", subject, subject = v);
    }

    @Override
    public boolean isCanEdit() {
        return canEdit;
    }

    @Override
    public void setCanEdit(boolean v) {
        changed("canEdit", canEdit, canEdit = v);
    }
}
