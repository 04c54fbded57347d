/*
 * Clears every cell it updates: each cell gets an empty text and a null image, whatever the
 * element, and nothing else in the cell is set.
 */
package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Leaves its cells without text and image, e.g. for a column showing only check boxes.
 */
public class EmptyLabelProvider extends CellLabelProvider {

    @Override
    public void update(ViewerCell cell) {
        cell.setText("");
        cell.setImage(null);
    }
}
