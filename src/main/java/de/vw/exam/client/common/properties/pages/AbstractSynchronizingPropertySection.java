/*
 * Keeps a tabbed property section's widgets and a server-loaded model in step in both directions.
 * refresh fills the widgets from the model under the synchronizing flag and then applies the
 * read-only state. The shared listener on every widget passed to addWidget writes a user edit into
 * the model and saves it when the subclass reports a change and approves the object.
 */
package de.vw.exam.client.common.properties.pages;

import de.vw.exam.client.utilities.util.rcp.RCPTools;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;

/**
 * Property section that shows a properties object loaded from the server. {@link #refresh()} loads
 * it with {@link #createPropertiesTO()} and shows it (or clears the widgets), then enables the
 * controls unless {@link #isReadOnly()}. A change of a widget registered with {@link #addWidget}
 * is written to the model and, when something changed, saved.
 */
public abstract class AbstractSynchronizingPropertySection<T> extends AbstractPropertySection {

    /**
     * True while refresh writes model values into widgets, so that events fired by this
     * programmatic update are not taken as user edits and saved.
     */
    private boolean synchronizing;

    private final List<Control> widgets = new ArrayList<>();

    private final Listener widgetListener = event -> {
        // The && chain fixes the order: the model is updated first, isCorrectObjectToSave is asked
        // only when something changed, and saveChange runs last.
        if (!synchronizing && synchWidgetsToModel(event.widget) && isCorrectObjectToSave()) {
            saveChange();
        }
    };

    /** Loads the properties of the current input from the server; null when there are none. */
    protected abstract T createPropertiesTO();

    /** Writes the trigger widget's value to the properties; true when something changed. */
    protected abstract boolean synchWidgetsToModel(Widget triggerWidget);

    protected abstract void synchModelToWidgets();

    protected abstract void synchNullToWidgets();

    protected abstract boolean isCorrectObjectToSave();

    protected abstract void saveChange();

    protected abstract void enableDisableControls(boolean readOnly);

    protected abstract boolean isReadOnly();

    @Override
    public void refresh() {
        synchronizing = true;
        try {
            // Only the null test uses the returned object here.
            if (createPropertiesTO() == null) {
                synchNullToWidgets();
            } else {
                synchModelToWidgets();
            }
            // Widgets from addWidget are switched here; enableDisableControls covers the
            // subclass's other controls.
            boolean readOnly = isReadOnly();
            widgets.forEach(control -> control.setEnabled(!readOnly));
            enableDisableControls(readOnly);
        } finally {
            // Reset in finally, because if a sync threw and the flag stayed set, every later edit
            // would be ignored.
            synchronizing = false;
        }
    }

    /**
     * Saves the section's model when the user selects a value in the widget or leaves it; a control is disabled
     * while the section is read-only.
     */
    protected void addWidget(Widget widget) {
        // Widgets that are not controls still get the listener but are never enabled or disabled.
        if (widget instanceof Control) {
            widgets.add((Control) widget);
        }
        widget.addListener(SWT.Selection, widgetListener);
        widget.addListener(SWT.DefaultSelection, widgetListener);
        // One edit can raise several of these events, such as DefaultSelection followed by
        // FocusOut; because synchWidgetsToModel returns false when nothing changed, the edit is
        // not saved twice.
        widget.addListener(SWT.FocusOut, widgetListener);
    }

    protected Shell getShell() {
        return getPart().getSite().getShell();
    }

    /** Adds a help button to the form's tool bar that shows the online help of the class. */
    protected void addHelpActionToToolBarManager(Form form, Class<?> clazz) {
        Action help = new Action("Help") {
            @Override
            public void run() {
                // The help id is the prefix plus the class's simple name, so renaming the class
                // changes the help topic it opens.
                PlatformUI.getWorkbench().getHelpSystem().displayHelp(RCPTools.HELP_PREFIX + clazz.getSimpleName());
            }
        };
        help.setImageDescriptor(
                PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_LCL_LINKTO_HELP));
        form.getToolBarManager().add(help);
    }
}
