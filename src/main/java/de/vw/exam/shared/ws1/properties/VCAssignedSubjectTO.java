/*
 * Links one user or group to a configuration together with its edit flag; both accessor pairs
 * become EMF features.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;

/** A user or group assigned to a configuration, with or without the edit right. */
public interface VCAssignedSubjectTO extends ObjectTO {

    AdminObjectTO getSubject();

    void setSubject(AdminObjectTO subject);

    boolean isCanEdit();

    void setCanEdit(boolean canEdit);
}
