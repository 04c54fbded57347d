/*
 * Saves the release baseline of the MCConfigLineTO selected when the wizard opens as a new domain
 * baseline, with a name and description entered on a single page. init keeps the selected config
 * line. If the active editor implements ISaveAsDomainBaselineListener, init also keeps that editor
 * so it can be told about the result. createNewAdminObject runs SaveAsModelDomainBaselineJob in
 * the wizard container, then reports a non-null result to ObjectChangedNotifier and to the editor
 * listener. init must run before addPages, because addPages reads the config line's baseline.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.job.SaveAsModelDomainBaselineJob;
import de.vw.exam.client.common.core.job.ServerProgressJobRunnable;
import de.vw.exam.client.common.wizards.AbstractLicensedNewVCOWizard;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ReleaseBaselineTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;

/**
 *         <p>
 *         The wizard to save a release baseline as domain baseline. <br/>
 *         Contains page to enter name and description of domain baseline.
 */
public class SaveAsDomainBaselineWizard extends AbstractLicensedNewVCOWizard {
    private SaveAsDomainBaselineWizardPage page;
    private MCConfigLineTO configLineTO = null;
    /**
     * Set only when the active editor at init time implements the listener interface. Otherwise it
     * stays null, and only the global notifier learns of the new object.
     */
    private ISaveAsDomainBaselineListener currentSaveAsDomainBaselineListener = null;
    private String helpID;

    /**
     * Constructor.
     */
    public SaveAsDomainBaselineWizard() {
        super("DomainBaseline", ImageConstants.WIZBAN_NEW_MODEL_CONFIG, "Save as");
        ConfigurationPlugin plugin = ConfigurationPlugin.getDefault();
        IDialogSettings workbenchSettings = plugin.getDialogSettings();
        // Each wizard class gets one settings section, keyed by its simple name, e.g.
        // "SaveAsDomainBaselineWizard". The section is created on first use, so later openings
        // reuse the stored values.
        IDialogSettings section = workbenchSettings.getSection(this.getClass().getSimpleName());
        if (section == null) {
            section = workbenchSettings.addNewSection(this.getClass().getSimpleName());
        }
        setDialogSettings(section);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection sel) {
        super.init(workbench, sel);
        IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
        IEditorPart activeEditor = null;
        if (activeWorkbenchWindow != null) {
            IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
            if (activePage != null) {
                activeEditor = activePage.getActiveEditor();
            }
        }
        // instanceof is false for null, so having no window, page or editor leaves the listener
        // unset, just as a non-listener editor does.
        if (activeEditor instanceof ISaveAsDomainBaselineListener) {
            currentSaveAsDomainBaselineListener = (ISaveAsDomainBaselineListener) activeEditor;
        }

        if ((sel != null) && !sel.isEmpty()) {
            Object obj = sel.getFirstElement();
            if (obj instanceof MCConfigLineTO) {
                this.configLineTO = (MCConfigLineTO) obj;
            }
            // The help ID is built only for a non-empty selection, e.g.
            // "de.vw.exam.client.assistance.help.SaveAsDomainBaselineWizard". With no selection it
            // stays null.
            helpID = "de.vw.exam.client.assistance.help." + this.getClass().getSimpleName();
        }
    }

    /**
     * @see org.eclipse.jface.wizard.Wizard#addPages()
     */
    @Override
    public void addPages() {
        // Precondition: init found an MCConfigLineTO, and its baseline is a ReleaseBaselineTO.
        // Otherwise this line throws.
        page = new SaveAsDomainBaselineWizardPage("ReleaseBaseline", (ReleaseBaselineTO) configLineTO.getBaseline());
        page.setDescription("Save ReleaseBaseline as ModelDomainBaseline.");
        page.setHelp(getHelpID());
        addPage(page);
    }

    @Override
    protected ConfigObjectTO createNewAdminObject() throws RemoteException, ExamException {
        SaveAsModelDomainBaselineJob job =
            new SaveAsModelDomainBaselineJob(configLineTO.getBaseline().getId(), page.getObjectName(), page.getObjectDescription());
        
        try {
            // fork=true runs the job off the UI thread, and cancelable=true lets the user cancel
            // it. A failure inside the job arrives wrapped in InvocationTargetException and is
            // rethrown as ExamException with the original message and cause.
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
        
        DomainBaselineBrowserTO jobResult = job.getJobResult();
        // With a null result the method returns at once, so no notifier or listener hears of an
        // object that was not created.
        if (jobResult == null) {
            return jobResult;
        }
        
        ObjectChangedNotifier.notifyObjectCreated(jobResult);
        if (currentSaveAsDomainBaselineListener != null) {
            // The editor receives both the source config line and the created baseline, so it can
            // relate the new domain baseline to what it was saved from.
            currentSaveAsDomainBaselineListener.notifyObjectCreated(configLineTO, jobResult);
        }

        return jobResult;
    }

    @Override
    public void createPageControls(Composite pageContainer) {
        super.createPageControls(pageContainer);
        RCPTools.setExamHelp(getContainer().getShell(), helpID);
    }

 }
