package de.vw.exam.client.administration.configuration.ui.dialog;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.view.domainbrowser.MCDomainBrowserContentProvider;
import de.vw.exam.client.administration.configuration.ui.view.versionview.DomainVersionContentProvider;
import de.vw.exam.client.administration.configuration.ui.view.versionview.DomainVersionLabelProvider;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.shared.ws1.base.BaselineTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import java.util.EnumSet;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;

/**
 * Helper methods for dialog's.
 */
public class ConfigurationDialogFactory {

    /**
     * Only static factory methods; the class is not meant to be instantiated.
     */
    private ConfigurationDialogFactory() {
    }

    /**
     * Creates baseline selection dialog, for the given domain ID.
     * 
     * @param domainId
     *            - id of the domain, whose baselines have to be displayed.
     * @param message
     *            String with message or header text of the dialog.
     * @param shell
     *            Shell of the parent dialog.
     * @return ElementTreeSelectionDialog dialog described above.
     */
    public static ElementTreeSelectionDialog createBaselineSelectionDlg(final String domainId,
            final String message, final Shell shell) {
        ElementTreeSelectionDialog dlg = new ElementTreeSelectionDialog(shell,
                new DomainVersionLabelProvider(), new DomainVersionContentProvider());
        // OK is enabled only when exactly one baseline node is selected. An empty selection,
        // several nodes or any other node type gives an error status carrying the prompt text.
        dlg.setValidator(new ISelectionStatusValidator() {
            @Override
            public IStatus validate(final Object[] selection) {
                if (selection != null && selection.length == 1
                        && selection[0] instanceof DomainBaselineBrowserTO) {
                    return Status.OK_STATUS;
                }
                return new Status(IStatus.ERROR, ConfigurationPlugin.getDefault()
                        .getSymbolicName(), "Select a Baseline.");
            }
        });
        // Baselines of the moving kinds LATEST, LATEST_PUBLISHED and LATEST_READONLY are hidden,
        // so only other baselines can be picked. Elements that are not baselines always pass,
        // which keeps the rest of the tree reachable.
        dlg.addFilter(new ViewerFilter() {
            @Override
            public boolean select(final Viewer viewer, final Object parentElement, final Object element) {
                if (element instanceof BaselineTO) {
                    VersionPickerKind baselineType = ((BaselineTO) element).getBaselineType();
                    if (!baselineType.equals(VersionPickerKind.LATEST)
                            && !baselineType.equals(VersionPickerKind.LATEST_PUBLISHED)
                            && !baselineType.equals(VersionPickerKind.LATEST_READONLY)) {
                        return true;
                    }
                    return false;
                }
                return true;

            }
        });
        dlg.setTitle(message);
        // The raw domain id string is the tree input, so the content provider receives a String as
        // its root.
        dlg.setInput(domainId);

        return dlg;
    }

    /**
     * Creates a selection dialog for elements of the given kinds, starting at the workspace root.
     * 
     * @param message
     *            String with message or header text of the dialog.
     * @param shell
     *            Shell of the parent dialog.
     * @param kinds
     *            element kinds that may be selected.
     * @return ElementTreeSelectionDialog dialog described above.
     */
    public static ElementTreeSelectionDialog createBaselineOrBranchSelectionDlg(final String message,
            final Shell shell,
            final EnumSet<ElementKind> kinds) {
        // The content provider is always built for PACKAGE only, whatever kinds is. The kinds set
        // only limits what the validator accepts.
        MCDomainBrowserContentProvider cProvider = new MCDomainBrowserContentProvider(EnumSet
                .of(ElementKind.PACKAGE),
                false);
        ElementTreeSelectionDialog dlg = new ElementTreeSelectionDialog(shell,
                new BrowserWorkbenchAdapterLabelProvider(), cProvider);

        // Accepts a single ObjectTO whose type is in kinds. The error text is the message plus a
        // period, e.g. "Select a branch" becomes "Select a branch.".
        dlg.setValidator(new ISelectionStatusValidator() {
            @Override
            public IStatus validate(final Object[] selection) {
                if (selection != null && selection.length == 1 && selection[0] instanceof ObjectTO) {
                    ObjectTO objTO = (ObjectTO) selection[0];
                    if (kinds.contains(objTO.getType())) {
                        return Status.OK_STATUS;
                    }
                }
                return new Status(IStatus.ERROR, ConfigurationPlugin.getDefault()
                        .getSymbolicName(), message + ".");
            }
        });
        dlg.setTitle(message);
        dlg.setComparator(new BrowserViewComparator());
        // Browsing always starts at the workspace root.
        dlg.setInput(ResourcesPlugin.getWorkspace().getRoot());

        return dlg;
    }

}
