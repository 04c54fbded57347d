/*
 * Carries a list of assigned subjects named rights and a writable flag. getRights builds its list
 * once and returns that instance afterwards, and setWritable reports old and new value through
 * changed.
 */
package de.vw.exam.shared.ws1.properties.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;
import de.vw.exam.shared.ws1.properties.VCRightsPropertiesTO;

import org.eclipse.emf.common.util.EList;

public class VCRightsPropertiesTOImpl extends ObjectTOImpl implements VCRightsPropertiesTO {

    protected EList<VCAssignedSubjectTO> rights;

    protected boolean writable;

    @Override
    public EList<VCAssignedSubjectTO> getRights() {
        return rights == null ? rights = list("rights") : rights;
    }

    @Override
    public boolean isWritable() {
        return writable;
    }

    @Override
    public void setWritable(boolean v) {
        changed("writable", writable, writable = v);
    }
}
