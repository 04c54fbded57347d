package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Sorter to sort by read / edit permission
 */
public class EditTableColumnSorter extends TableColumnSorter {

	/**
	 * Sorts by the given column
	 * @param viewer the table viewer
	 * @param column the column to sort by
	 */
	public EditTableColumnSorter(TableViewer viewer, TableColumn column) {
		super(viewer, column);
	}

	/**
	 * Assignees without the edit right sort before those with it. Two assignees with the same
	 * right compare as equal.
	 */
	@Override
	protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
		VCAssignedSubjectTO as1 = (VCAssignedSubjectTO)e1;
		VCAssignedSubjectTO as2 = (VCAssignedSubjectTO)e2;

		if (as1.isCanEdit() && !as2.isCanEdit()) {
			return 1;
		}
		if (!as1.isCanEdit() && as2.isCanEdit()) {
			return -1;
		}

		return 0;
	}

}
