/*
 * The rights list has no setter, so it is a many-valued feature changed in place, alongside a
 * writable flag.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.emf.common.util.EList;

/** The assignees of the configuration whose id this has. */
public interface VCRightsPropertiesTO extends ObjectTO {

    EList<VCAssignedSubjectTO> getRights();

    boolean isWritable();

    void setWritable(boolean writable);
}
