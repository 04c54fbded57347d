/*
 * Lets the user pick a domain baseline within the domain set through setDomain. The select button
 * stays disabled until a non-null domain id is given.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.ui.dialog.ConfigurationDialogFactory;
import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.shared.ws1.base.DomainBaselineTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

public class SelBaselineWizControls extends SelectElementWizControls<DomainBaselineTO> {

    private String domainId;
    
    /**
     * Constructor.
     * 
     * @param labelText
     */
    public SelBaselineWizControls(String labelText) {
        super(null, labelText, null);
    }

    public void setDomain(String id) {
        // Changing the domain drops any baseline chosen for the previous domain. A null id
        // disables selection again.
        setElementSelection(null);
        selectButton.setEnabled(id != null);
        domainId = id;
    }
    
    @Override
    public void createControls(Composite clientArea, Shell shell, boolean withClearBtn) {
        super.createControls(clientArea, shell, withClearBtn);
        // Disabled at creation, because no domain is known yet to scope the dialog.
        selectButton.setEnabled(false);
    }

    @Override
    public DomainBaselineBrowserTO getBrowserElementByDialog(Shell shell) {
        // The dialog lists only baselines of the stored domainId.
        ElementTreeSelectionDialog dlg = ConfigurationDialogFactory.createBaselineSelectionDlg(domainId, "Select Baseline to branch from", shell);

        int button = dlg.open();
        // Cancel, or a first result that is not a DomainBaselineBrowserTO, gives null.
        if (button == Window.OK) {
            Object result = dlg.getFirstResult();
            if (result instanceof DomainBaselineBrowserTO) {
                return (DomainBaselineBrowserTO) result;
            }
        }

        return null;
    }

}
