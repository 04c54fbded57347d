/*
 * Builds a pick-one-element row for a three-column grid: a label, a bordered label showing the
 * current choice, and a cell with the buttons. createControls must run before setElementSelection,
 * which writes to that bordered label. The Select button opens a tree dialog over the workspace
 * that accepts one ObjectTO of the given kinds. The dialog's result, or null from Clear, becomes
 * the selection, and then the registered listener receives the button's event. setElementSelection
 * alone updates the display without notifying, so callers can preset a value quietly.
 */
package de.vw.exam.client.common.ui.controls;

import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.osgi.framework.FrameworkUtil;

/**
 * Wizard controls in three grid columns to pick one element: a label, the current selection and a
 * select button (and optionally a clear button). Only the buttons notify the selection listener.
 */
public class SelectElementWizControls<T> {

    /**
     * One provider shared by all instances, used for the dialog's tree and for the
     * current-selection label alike.
     */
    private static final BrowserWorkbenchAdapterLabelProvider LABELS = new BrowserWorkbenchAdapterLabelProvider();

    private final Set<ElementKind> kinds;
    private final String labelText;
    private final String settingsKey;
    protected Button selectButton;
    private CLabel labelCurSelection;
    /**
     * The element last chosen or set; null when nothing is chosen.
     */
    private T selection;
    /**
     * The element the dialog starts at; it is used only when non-null.
     */
    private T elementAtBegin;
    private SelectionListener selectionListener;

    /**
     * @param kinds the kinds the default dialog offers
     * @param settingsKey dialog settings section keeping the default dialog's size; null for none
     */
    public SelectElementWizControls(Set<ElementKind> kinds, String labelText, String settingsKey) {
        this.kinds = kinds;
        this.labelText = labelText;
        this.settingsKey = settingsKey;
    }

    public void createControls(Composite clientArea, final Shell shell, boolean withClearBtn) {
        // Adds exactly three children to clientArea, which fill one row when clientArea's grid has
        // three columns.
        new Label(clientArea, SWT.NONE).setText(labelText + ":");
        labelCurSelection = new CLabel(clientArea, SWT.BORDER);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        data.horizontalIndent = 8;
        labelCurSelection.setLayoutData(data);
        Composite buttons = new Composite(clientArea, SWT.NONE);
        // Two equal columns when Clear is shown, so the two buttons sit side by side.
        GridLayout layout = new GridLayout(withClearBtn ? 2 : 1, true);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        buttons.setLayout(layout);
        selectButton = new Button(buttons, SWT.PUSH);
        selectButton.setText("Select...");
        selectButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Cancel yields null, which leaves both the selection and the listener untouched.
                T element = getBrowserElementByDialog(shell);
                if (element != null) {
                    setElementSelection(element);
                    fireSelectionChanged(e);
                }
            }
        });
        if (withClearBtn) {
            Button clearButton = new Button(buttons, SWT.PUSH);
            clearButton.setText("Clear");
            clearButton.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Clear always notifies the listener, even when nothing was selected.
                    setElementSelection(null);
                    fireSelectionChanged(e);
                }
            });
        }
    }

    private void fireSelectionChanged(SelectionEvent e) {
        if (selectionListener != null) {
            selectionListener.widgetSelected(e);
        }
    }

    /**
     * Lets the user choose an element of the kinds in the workspace tree; null on cancel.
     */
    @SuppressWarnings("unchecked")
    public T getBrowserElementByDialog(Shell shell) {
        // A new set, so kinds itself is not changed. Packages are always shown, but the validator
        // accepts only kinds, so a package cannot be chosen unless kinds contains PACKAGE.
        Set<ElementKind> shown = EnumSet.of(ElementKind.PACKAGE);
        shown.addAll(kinds);
        ElementTreeSelectionDialog dlg = new ElementTreeSelectionDialog(shell, LABELS,
                new BrowserWorkbenchAdapterContentProvider(shown, false)) {
            @Override
            protected IDialogSettings getDialogBoundsSettings() {
                // With no key the dialog keeps no bounds. Otherwise its size and position are
                // stored in the named section of this bundle's dialog settings, which is created
                // on first use.
                return settingsKey == null ? null : DialogSettings.getOrCreateSection(PlatformUI
                        .getDialogSettingsProvider(FrameworkUtil.getBundle(SelectElementWizControls.class))
                        .getDialogSettings(), settingsKey);
            }
        };
        dlg.setTitle("Select " + labelText);
        dlg.setAllowMultiple(false);
        dlg.setComparator(new BrowserViewComparator());
        // Valid only for exactly one selected ObjectTO whose type is among kinds; any other
        // selection shows the error and keeps OK disabled.
        dlg.setValidator(selected -> selected.length == 1 && selected[0] instanceof ObjectTO
                && kinds.contains(((ObjectTO) selected[0]).getType()) ? Status.OK_STATUS
                        : new Status(IStatus.ERROR, getClass().getName(), "Select a " + labelText + "."));
        dlg.setInput(ResourcesPlugin.getWorkspace().getRoot());
        if (elementAtBegin != null) {
            dlg.setInitialSelection(elementAtBegin);
        }
        // An unchecked cast: the first result is returned as T whatever its class, and the
        // validator has only ensured that it is an ObjectTO of one of the kinds.
        return dlg.open() == Window.OK ? (T) dlg.getFirstResult() : null;
    }

    /** Shows the element as the current selection; null clears it. Does not notify the listener. */
    public void setElementSelection(T element) {
        selection = element;
        // Text and image both come from LABELS, so the label matches how the dialog showed the
        // element.
        labelCurSelection.setText(element == null ? "" : LABELS.getText(element));
        labelCurSelection.setImage(element == null ? null : LABELS.getImage(element));
    }

    /** The element the selection dialog starts at. */
    public void setElementAtBegin(T element) {
        elementAtBegin = element;
    }

    public T getSelection() {
        return selection;
    }

    /** The listener told when the user changed the selection. */
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    public CLabel getLabelCurSelection() {
        return labelCurSelection;
    }
}
