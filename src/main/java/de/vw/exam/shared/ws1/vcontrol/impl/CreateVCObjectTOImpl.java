/*
 * Abstract base of the creation requests. It adds a description to the inherited name, and
 * subclasses add their own fields in the same setter style.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

public abstract class CreateVCObjectTOImpl extends NamedTOImpl implements CreateVCObjectTO {

    protected String description;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String v) {
        changed("description", description, description = v);
    }
}
