/*
 * Base for TOs whose name is a plain string. setName notifies adapters, and the name itself serves
 * as the display text, replacing the id fallback of ObjectTOImpl.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.NamedTO;

public abstract class NamedTOImpl extends ObjectTOImpl implements NamedTO {

    protected String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String v) {
        changed("name", name, name = v);
    }

    @Override
    public String getNameText() {
        return getName();
    }
}
