/*
 * Wraps a CCombo whose items are the String.valueOf texts of the given values, in the same order,
 * so a combo index maps directly to a position in values and back.
 */
package de.vw.exam.client.common.ui.controls;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;

/**
 * A combo offering the given enum values, shown by their text; null stands for no selection.
 */
public class EnumCCombo<E> {

    private final CCombo ccombo;
    private final List<E> values;

    /**
     * @param readOnly whether only the offered values can be chosen, without typing
     */
    public EnumCCombo(Composite parent, List<E> values, boolean readOnly) {
        this.values = values;
        ccombo = new CCombo(parent, SWT.FLAT | (readOnly ? SWT.READ_ONLY : SWT.NONE));
        for (E value : values) {
            // getSelected and setSelected rely on item i being values.get(i), so the values list
            // must not change after construction.
            ccombo.add(String.valueOf(value));
        }
    }

    public CCombo getCcombo() {
        return ccombo;
    }

    /** The chosen value, or null. */
    public E getSelected() {
        int index = ccombo.getSelectionIndex();
        // With no selected item the index is -1, and null is returned.
        return index < 0 ? null : values.get(index);
    }

    /** Selects the value; null or an unknown value clears the combo. */
    public void setSelected(E value) {
        int index = value == null ? -1 : values.indexOf(value);
        if (index < 0) {
            ccombo.deselectAll();
            // The text is emptied as well as the selection, so the combo shows nothing.
            ccombo.setText("");
        } else {
            ccombo.select(index);
        }
    }
}
