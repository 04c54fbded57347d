/*
 * A tree selection dialog over ModelConfigContentProvider, with groups sorted first and a filter
 * that hides elements whose id was passed to setExcluded. The validator accepts only a non-empty
 * selection made entirely of ModelConfigurationTO, so the project and groups can be expanded but
 * not chosen.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Lets the user choose model configurations of the input project, leaving out the excluded ones.
 */
public class ModelConfigSelectionDialog extends ElementTreeSelectionDialog {

    /**
     * The filter reads this set every time it runs, so exclusions set before the dialog opens
     * apply to the whole tree.
     */
    private final Set<String> excludedIds = new HashSet<String>();

    public ModelConfigSelectionDialog(Shell shell, boolean multi) {
        super(shell, new ModelConfigLabelProvider(), new ModelConfigContentProvider());
        setAllowMultiple(multi);
        setComparator(new ModelConfigComparator());
        setValidator(selection -> {
            for (Object o : selection) {
                if (!(o instanceof ModelConfigurationTO)) {
                    return new Status(IStatus.ERROR, getClass().getName(), "Select ModelConfigurations only.");
                }
            }
            // An empty selection fails, even when multiple selection is allowed.
            return selection.length > 0 ? Status.OK_STATUS
                    : new Status(IStatus.ERROR, getClass().getName(), "Select a ModelConfiguration.");
        });
        addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                // Elements that are not ObjectTO always pass the filter.
                return !(element instanceof ObjectTO && excludedIds.contains(((ObjectTO) element).getId()));
            }
        });
    }

    /** The configurations not offered. */
    public void setExcluded(List<? extends ObjectTO> excluded) {
        // Replaces earlier exclusions instead of adding to them.
        excludedIds.clear();
        for (ObjectTO o : excluded) {
            excludedIds.add(o.getId());
        }
    }
}
