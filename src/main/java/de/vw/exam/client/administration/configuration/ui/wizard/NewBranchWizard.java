/*
 * Wizard that creates a branch from a domain baseline. addPages builds one NewBranchWizardPage
 * from the wizard's selection. createNewAdminObject turns that page's name, description and chosen
 * baseline into a CreateVCBranchTO, which doCreate submits.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.AbstractLicensedNewVCOWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCBranchTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;

/**
 * Wizard used for creating a ModelDomain Branch.
 */
public class NewBranchWizard extends AbstractLicensedNewVCOWizard {

	private NewBranchWizardPage page1;

	/**
	 * The constructor.
	 */
	public NewBranchWizard() {
		super("Branch", ImageConstants.WIZBAN_NEW_BRANCH);
	}

	/*
	 * @see Wizard#addPages
	 */
	public void addPages() {
		// The inherited selection may be null; the page accepts that and then preselects nothing.
		page1 = new NewBranchWizardPage("Branch",
				selection);
		page1.setDescription("Create a new Branch.");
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
		CreateVCBranchTO newBranch = VersionControlMeta.FACTORY.createCreateVCBranchTO();
		newBranch.setName(page1.getObjectName());
		// Relies on the page having a selected baseline, which its checkConstraint requires before
		// the page counts as valid.
		newBranch.setBaselineId(page1.getSelectedBaseline().getId());
		newBranch.setDescription(page1.getObjectDescription());

		return doCreate(newBranch);
	}


}
