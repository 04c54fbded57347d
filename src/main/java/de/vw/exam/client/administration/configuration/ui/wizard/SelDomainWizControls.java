/*
 * Lets the user pick a model domain of kind TEST_LOGIC or LIBRARY, and keeps the chosen domain's
 * id in domainId, which getSelectionId exposes. The id comes either from a selected ModelDomainTO
 * or, through setElementSelectionByStrings, from a plain id, name and kind without a transfer
 * object.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.ui.dialog.ConfigurationDialogFactory;
import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.common.ui.controls.SelectElementWizControls;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.EnumSet;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 *         <p>
 *         Wizard controls to select a ModelDomain.
 */
public class SelDomainWizControls extends SelectElementWizControls<ModelDomainTO> {
	
	/**
	 * Mirrors the id of the current selection, and is null when nothing is selected.
	 */
	private String domainId;
	
    /**
     * Constructor.
     * 
     * @param labelText
     */
    public SelDomainWizControls(final String labelText) {
        super(null, labelText, null);
    }

    @Override
    public ModelDomainTO getBrowserElementByDialog(final Shell shell) {
        ElementTreeSelectionDialog dlg = ConfigurationDialogFactory.createBaselineOrBranchSelectionDlg(
                "Select a ModelDomain", shell, EnumSet.of(ElementKind.TEST_LOGIC, ElementKind.LIBRARY));

        int button = dlg.open();
        if (button == Window.OK) {
            Object result = dlg.getFirstResult();
            // Null on cancel, or when the first result is not a ModelDomainTO.
            if (result instanceof ModelDomainTO) {
                return (ModelDomainTO) result;
            }
        }

        return null;
    }
    
    public void setElementSelectionByStrings(String id, String name, ElementKind kind) {
    	// Must come first: setElementSelection(null) resets domainId to null, so the assignment of
    	// id has to follow it.
    	setElementSelection(null);
    	selectButton.setEnabled(id != null);
    	domainId = id;
    	// The label is filled by hand with the given name and the icon mapped from kind, because
    	// there is no element for the superclass to display.
    	getLabelCurSelection().setText(name);
    	Image image = ImageHelper.getImage(EnumPresentation.getIcon(kind));
    	getLabelCurSelection().setImage(image);
    }
    
    @Override
    public void setElementSelection(ModelDomainTO element) {
    	super.setElementSelection(element);
    	// Keeps domainId in step with every selection change, including clearing it on null.
    	if (element != null) {
    		domainId = element.getId();
    	} else {
    		domainId = null;
    	}

    }
    
    public String getSelectionId() {
    	return domainId;
    }
}
