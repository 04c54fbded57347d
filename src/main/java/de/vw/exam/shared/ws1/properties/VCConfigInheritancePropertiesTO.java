/*
 * The relations list has no setter, so it becomes a many-valued feature that callers change in
 * place and that eSet refills.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.emf.common.util.EList;

/** The relations of the configuration whose id this has. */
public interface VCConfigInheritancePropertiesTO extends ObjectTO {

    EList<VCInheritanceTO> getRelations();

    boolean isWritable();

    void setWritable(boolean writable);
}
