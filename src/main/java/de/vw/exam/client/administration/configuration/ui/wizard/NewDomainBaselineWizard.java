/*
 * Wizard that creates a domain baseline either on a ModelDomain or on a branch. addPages narrows
 * the wizard selection to a domain or branch and passes it to the single page, which picks the
 * matching selector. createNewAdminObject then reads the page's selected object and fills a
 * CreateVCDomainBaselineTO for doCreate.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractLicensedNewVCOWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCDomainBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;

/**
 * Wizard used for creating a ModelDomain Baseline.
 */
public class NewDomainBaselineWizard extends AbstractLicensedNewVCOWizard {

	private NewDomainBaselineWizardPage page1;

	/**
	 * The constructor.
	 */
	public NewDomainBaselineWizard() {
		super("ModelDomainBaseline", ImageConstants.WIZBAN_NEW_MODELDOMAIN_BASELINE);
	}

	/*
	 * @see Wizard#addPages
	 */
	public void addPages() {
		// Stays null unless the first element is a ModelDomainTO or BranchTO; with null the page
		// gets a domain picker.
		ObjectTO initSelection = null;
		if (selection != null) {
			Object firstElement = selection.getFirstElement();
			if (firstElement instanceof ModelDomainTO) {
				initSelection = (ModelDomainTO)firstElement;
			} else if (firstElement instanceof BranchTO) {
				initSelection = (BranchTO)firstElement;
			}
		}
		page1 = new NewDomainBaselineWizardPage("ModelDomainBaseline", 
				initSelection);
		page1.setDescription("Create a new ModelDomainBaseline.");
		// Help ids are the wizard's id plus a page suffix, here -1 for the only page.
		page1.setHelp(getHelpID()+"-1");
		addPage(page1);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see de.vw.exam.client.common.wizards.AbstractCreateAdminObjectWizard#createNewAdminObject()
	 */
	protected ConfigObjectTO createNewAdminObject() throws RemoteException,
	ExamException {
		CreateVCDomainBaselineTO newBaseline = VersionControlMeta.FACTORY
		.createCreateVCDomainBaselineTO();
    // The branch case is tested first: a branch selection sends both the branch id and the
    // branch's domain id, while a domain selection sends only the domain id and no branch id.
    ObjectTO selected = page1.getSelected();
    if(selected instanceof BranchBrowserTO){
      newBaseline.setName(page1.getObjectName());
      newBaseline.setDescription(page1.getObjectDescription());
      newBaseline.setBranchId(selected.getId());
      newBaseline.setDomainId(((BranchBrowserTO)selected).getDomainId());
    }else if(selected instanceof ModelDomainTO){
      newBaseline.setName(page1.getObjectName());
      newBaseline.setDescription(page1.getObjectDescription());
      newBaseline.setDomainId(selected.getId());
    }
		return doCreate(newBaseline);
	}
}
