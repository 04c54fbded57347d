/*
 * Saves a selected release configuration as a new model configuration across three pages. The
 * pages collect the name, description and source configuration, then the subjects given access,
 * then the parent model configurations. init records the first selected ReleaseConfigBrowserTO,
 * and addPages hands it to the first page as the preselected source. On finish,
 * createNewAdminObject gathers the pages' input into a CreateVCModelConfigurationTO. doSaveAs then
 * runs SaveAsModelConfigJob in the wizard container and announces the created object through
 * ObjectChangedNotifier.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.job.SaveAsModelConfigJob;
import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.common.wizards.AbstractLicensedNewVCOWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbench;

public class SaveAsModelConfigWizard extends AbstractLicensedNewVCOWizard {

    private SaveAsModelConfigWizardPage page1;
    private ModelCfgAssigneeWizardPage page2;
    private ModelCfgInheritanceWizardPage page3;
    /**
     * Comes from the initial selection. It stays null when the first selected element is of
     * another type, which leaves page 1's selector empty.
     */
    private ReleaseConfigBrowserTO srcConfig;
    private String helpID;

    /**
     * Constructor.
     */
    public SaveAsModelConfigWizard() {
        super("ModelConfiguration", ImageConstants.WIZBAN_NEW_MODEL_CONFIG, "Save as");
        ConfigurationPlugin plugin = ConfigurationPlugin.getDefault();
        IDialogSettings workbenchSettings = plugin.getDialogSettings();
        // Settings section per wizard class, keyed by its simple name and created on first use.
        IDialogSettings section = workbenchSettings.getSection(this.getClass().getSimpleName());
        if (section == null) {
            section = workbenchSettings.addNewSection(this.getClass().getSimpleName());
        }
        setDialogSettings(section);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        super.init(workbench, sel);
        
        if ((sel != null) && !sel.isEmpty()) {
            Object obj = sel.getFirstElement();
            if (obj instanceof ReleaseConfigBrowserTO) {
                srcConfig = (ReleaseConfigBrowserTO) obj;
            }
            // The help ID is built only for a non-empty selection, e.g.
            // "de.vw.exam.client.assistance.help.SaveAsModelConfigWizard".
            helpID = "de.vw.exam.client.assistance.help." + this.getClass().getSimpleName();
        } 
    }

    /**
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {
        page1 = new SaveAsModelConfigWizardPage("ModelConfiguration", 3, true);
        page1.setDescription("Save ReleaseConfiguration as ModelConfiguration");
        page1.setHelp(getHelpID());
        // Must be set before the page's controls are created, since the selector is preselected
        // from this value when it is built.
        page1.setSourceConfig(srcConfig);
        addPage(page1);
        // Page 2 receives the wizard's inherited selection, not srcConfig.
        page2 = new ModelCfgAssigneeWizardPage("ModelConfiguration", selection);
        page2.setHelp(getHelpID());
        page2.setDescription("Configure who can access the new ModelConfiguration");
        addPage(page2);
        page3 = new ModelCfgInheritanceWizardPage("ModelConfiguration");
        page3.setHelp(getHelpID());
        page3.setDescription("Select parent ModelConfiguration");
        addPage(page3);
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        RCPTools.setExamHelp(getContainer().getShell(), helpID);
    }

    @Override
    protected ObjectTO createNewAdminObject() throws RemoteException, ExamException {
        CreateVCModelConfigurationTO newConfig = VersionControlMeta.FACTORY.createCreateVCModelConfigurationTO();
        newConfig.setName(page1.getObjectName());
        newConfig.setDescription(page1.getObjectDescription());
        // Subjects from page 2 are appended in the order that page returns them.
        newConfig.getSubjects().addAll(page2.getMembers());
        List<ModelConfigurationTO> parents = page3.getParents();
        // Each parent chosen on page 3 contributes only its id. An empty list gives a
        // configuration with no parents.
        for (ModelConfigurationTO parent : parents) {
            newConfig.getParentIds().add(parent.getId());
        }
        // The source id is read from page 1, not from srcConfig, so a source the user changed in
        // the selector is the one saved.
        return doSaveAs(page1.getSourceConfig().getId(), newConfig);
    }
    
    protected ConfigObjectTO doSaveAs(final String releaseConfigId, final CreateVCModelConfigurationTO newObject) throws ExamException {
        SaveAsModelConfigJob job = new SaveAsModelConfigJob(releaseConfigId, newObject);
        try {
            // Runs forked and cancelable. An exception thrown inside the job is unwrapped and
            // rethrown as ExamException with the same message and cause.
            getContainer().run(true, true,
                    new ServerProgressJobRunnable(job));
        }
        catch (InvocationTargetException e) {
            Throwable t = e.getTargetException();
            throw new ExamException(t.getMessage(), t);
        }
        catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The result is read only after run has returned.
        ConfigBrowserTO jobResult = job.getJobResult();
        ObjectChangedNotifier.notifyObjectCreated(jobResult);
        return jobResult;
    }
}
