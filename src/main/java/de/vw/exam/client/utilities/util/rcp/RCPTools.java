/*
 * Static helpers over PlatformUI: they find the active window, editor and shell, tolerating a
 * missing window or page, and bind help contexts whose id is HELP_PREFIX plus the simple class
 * name of a part.
 */
package de.vw.exam.client.utilities.util.rcp;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/** Access to the running workbench. */
public final class RCPTools {

    /** Prefix of the online help context ids; the owner's simple class name follows. */
    public static final String HELP_PREFIX = "de.vw.exam.client.assistance.help.";

    private RCPTools() {
    }

    public static IWorkbenchWindow getActiveWindow() {
        // getWorkbench throws when no workbench exists; the window is null when none is active, as
        // on a non-UI thread.
        return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    }

    /** The active editor of the active page, or null. */
    public static IEditorPart getActiveEditor() {
        IWorkbenchWindow window = getActiveWindow();
        IWorkbenchPage page = window == null ? null : window.getActivePage();
        return page == null ? null : page.getActiveEditor();
    }

    /** The shell of the active workbench window, else the display's active shell. */
    public static Shell getActiveShell() {
        IWorkbenchWindow window = getActiveWindow();
        // The fallback active shell can itself be null when no shell of the application has focus.
        return window != null ? window.getShell() : Display.getDefault().getActiveShell();
    }

    /** Binds the online help of the part's class to the control. */
    public static void setExamHelp(IWorkbench workbench, Control control, Object part) {
        // For a part of class FooView the id is HELP_PREFIX + "FooView"; the package is dropped,
        // so two classes with one simple name share a help context.
        workbench.getHelpSystem().setHelp(control, HELP_PREFIX + part.getClass().getSimpleName());
    }

    /** Binds the online help of the owner's class to the control. */
    public static void setExamHelp(Control control, Object owner) {
        setExamHelp(PlatformUI.getWorkbench(), control, owner);
    }

    /** Binds the help context to the shell. */
    public static void setExamHelp(Shell shell, String helpId) {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, helpId);
    }
}
