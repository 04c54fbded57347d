/*
 * Base for TOs that carry a structured name and a full name. Each setter notifies adapters through
 * changed(), and the text getters return the display text of either value, or null while it is
 * unset.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;

public abstract class ModelElementTOImpl extends ObjectTOImpl implements ModelElementTO {

    protected NameTO name;

    protected FullnameTO fullname;

    @Override
    public NameTO getName() {
        return name;
    }

    @Override
    public void setName(NameTO v) {
        changed("name", name, name = v);
    }

    @Override
    public FullnameTO getFullname() {
        return fullname;
    }

    @Override
    public void setFullname(FullnameTO v) {
        changed("fullname", fullname, fullname = v);
    }

    @Override
    public String getNameText() {
        // Null-safe, so a TO whose name has not been filled yet yields null instead of throwing.
        return name == null ? null : name.getDisplayText();
    }

    @Override
    public String getFullnameText() {
        return fullname == null ? null : fullname.getDisplayText();
    }
}
