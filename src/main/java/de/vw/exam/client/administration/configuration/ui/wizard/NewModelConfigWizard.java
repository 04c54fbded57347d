/*
 * Three-page wizard that creates a ModelConfiguration. The first page gathers name, group and
 * description, the second the assigned users and groups with edit rights, and the third the parent
 * configurations. The constructor binds a dialog-settings section to the wizard.
 * createNewAdminObject reads all three pages into one CreateVCModelConfigurationTO that doCreate
 * submits.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.common.wizards.AbstractCreateVCObjectWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Wizard used for creating a ModelConfig.
 */
public class NewModelConfigWizard extends AbstractCreateVCObjectWizard  {

  private NewModelConfigWizardPage page1;

  private ModelCfgAssigneeWizardPage page2;

  private ModelCfgInheritanceWizardPage page3;

  /**
   * The constructor.
   */
  public NewModelConfigWizard() {
    super("ModelConfiguration", ImageConstants.WIZBAN_NEW_MODEL_CONFIG);
    ConfigurationPlugin plugin = ConfigurationPlugin.getDefault();
    IDialogSettings workbenchSettings = plugin.getDialogSettings();
    // Settings live in a section named after this class, created on first use, so values the pages
    // store there persist between runs of this wizard.
    IDialogSettings section = workbenchSettings.getSection(getClass().getSimpleName());
    if (section == null) {
      section = workbenchSettings.addNewSection(getClass().getSimpleName());
    }
    setDialogSettings(section);
  }

  /*
   * @see Wizard#addPages
   */
  public void addPages() {
    // getSelection() must not be null; when the first element is a ModelConfiguration group, its
    // name prefills the group field, otherwise the field starts empty.
    Object firstElement = getSelection().getFirstElement();
    if(firstElement instanceof MCModelConfigGroupTO)
      page1 = new NewModelConfigWizardPage("ModelConfiguration", 3, true, ((MCModelConfigGroupTO)firstElement).getName());
    else
      page1 = new NewModelConfigWizardPage("ModelConfiguration", 3, true);
    page1.setDescription("Create a new ModelConfiguration.");
    page1.setHelp(getHelpID()+"-1");
    addPage(page1);
    // The assignee page receives the same selection, so an AdminObjectTO first element becomes an
    // extra initial assignee.
    page2 = new ModelCfgAssigneeWizardPage("ModelConfiguration", selection);
    page2.setHelp(getHelpID()+"-2");
    page2.setDescription("Configure who can access the new ModelConfiguration.");
    addPage(page2);
    page3 = new ModelCfgInheritanceWizardPage("ModelConfiguration");
    page3.setHelp(getHelpID()+"-3");
    page3.setDescription("Select parent ModelConfigurations.");
    addPage(page3);
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.AbstractCreateAdminObjectWizard#createNewAdminObject()
   */
  protected ConfigObjectTO createNewAdminObject() throws RemoteException,
  ExamException {

    CreateVCModelConfigurationTO newConfig = VersionControlMeta
    .FACTORY.createCreateVCModelConfigurationTO();
    newConfig.setName(page1.getObjectName());
    newConfig.setGroup(page1.getGroup());
    newConfig.setDescription(page1.getObjectDescription());
    // All assignees are copied into the request with the edit flags set on the assignee page.
    newConfig.getSubjects().addAll(page2.getMembers());

    // Parent ids keep the list's order; for parents A then B the request holds A's id then B's id.
    // An empty list, as when the parent page was never built, adds none.
    List<ModelConfigurationTO> parents = page3.getParents();
    for (ModelConfigurationTO parent : parents) {
      newConfig.getParentIds().add(parent.getId());
    }

    return doCreate(newConfig);
  }


}
