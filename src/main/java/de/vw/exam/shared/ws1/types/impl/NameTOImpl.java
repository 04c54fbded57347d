/*
 * Stores a name as a list of parts that is created on first access. The display text and the name
 * text both join the parts with dots, so [A, B, C] gives A.B.C.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.types.NameTO;

import org.eclipse.emf.common.util.EList;

public class NameTOImpl extends ObjectTOImpl implements NameTO {

    protected EList<String> parts;

    @Override
    public EList<String> getParts() {
        return parts == null ? parts = list("parts") : parts;
    }

    @Override
    public String getDisplayText() {
        return String.join(".", getParts());
    }

    @Override
    public String getNameText() {
        return getDisplayText();
    }
}
