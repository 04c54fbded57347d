/*
 * Lets the user pick a branch, using the shared baseline-or-branch tree dialog limited to the
 * BRANCH kind.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.ui.dialog.ConfigurationDialogFactory;
import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 *         <p>
 *         Wizard controls to select a Branch.
 */
public class SelBranchWizControls extends SelectElementWizControls<BranchTO> {
    /**
     * Constructor.
     * 
     * @param labelText
     */
    public SelBranchWizControls(final String labelText) {
        super(null, labelText, null);
    }

    @Override
    public BranchTO getBrowserElementByDialog(Shell shell) {
        // EnumSet.of(ElementKind.BRANCH) restricts the element kinds the dialog offers to branches
        // alone.
        ElementTreeSelectionDialog dlg = ConfigurationDialogFactory.createBaselineOrBranchSelectionDlg(
                "Select a Branch", shell, EnumSet.of(ElementKind.BRANCH));

        int button = dlg.open();
        // Returns the first selected element only when the dialog closed with OK and that element
        // is a BranchTO. Cancel, or another type, gives null.
        if (button == Window.OK) {
            Object result = dlg.getFirstResult();
            if (result instanceof BranchTO) {
                return (BranchTO) result;
            }
        }

        return null;
    }

}
