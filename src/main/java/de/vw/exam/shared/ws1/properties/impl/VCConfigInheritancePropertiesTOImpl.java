/*
 * Holds a configuration's inheritance relations and a writable flag. The relations list is made on
 * first get and cached, and setWritable reports the feature name, old value and new value through
 * changed.
 */
package de.vw.exam.shared.ws1.properties.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.properties.VCConfigInheritancePropertiesTO;
import de.vw.exam.shared.ws1.properties.VCInheritanceTO;

import org.eclipse.emf.common.util.EList;

public class VCConfigInheritancePropertiesTOImpl extends ObjectTOImpl implements VCConfigInheritancePropertiesTO {

    protected EList<VCInheritanceTO> relations;

    protected boolean writable;

    @Override
    public EList<VCInheritanceTO> getRelations() {
        // The first call stores the new list in the field, so every later call returns that same
        // instance.
        return relations == null ? relations = list("relations") : relations;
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
