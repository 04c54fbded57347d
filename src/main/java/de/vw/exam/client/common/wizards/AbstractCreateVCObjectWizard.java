/*
 * Sets the window title, page image and progress monitor and keeps the starting selection; on
 * finish it calls the subclass's createNewAdminObject, which may use doCreate to create the object
 * on the server and announce it. A RemoteException or ExamException is logged and shown, and the
 * wizard stays open.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;

import java.rmi.RemoteException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

/**
 * A wizard creating a version control object on the server when the user finishes it.
 */
public abstract class AbstractCreateVCObjectWizard extends Wizard implements INewWizard {

    /** The selection the wizard was started with. */
    protected IStructuredSelection selection;

    private final String objectTypeName;

    /**
     * @param objectTypeName name of the kind of object created, shown in the title
     * @param banner the image of the wizard's pages
     */
    protected AbstractCreateVCObjectWizard(String objectTypeName, ExamImageDescriptor banner) {
        this.objectTypeName = objectTypeName;
        // Subclasses may overwrite this title, as AbstractLicensedNewVCOWizard does.
        setWindowTitle("New " + objectTypeName);
        setDefaultPageImageDescriptor(ImageHelper.getImageDescriptor(banner));
        // Gives the wizard dialog a progress monitor area.
        setNeedsProgressMonitor(true);
    }

    @Override
    public void init(IWorkbench workbench, IStructuredSelection currentSelection) {
        selection = currentSelection;
    }

    public IStructuredSelection getSelection() {
        return selection;
    }

    /** The help context id of the wizard; its pages append their number. */
    public String getHelpID() {
        // Uses the runtime class, so each subclass gets its own id, e.g. a class named
        // CreateThingWizard gives HELP_PREFIX followed by CreateThingWizard.
        return RCPTools.HELP_PREFIX + getClass().getSimpleName();
    }

    /** Creates the object; a failure is shown and keeps the wizard open. */
    @Override
    public boolean performFinish() {
        try {
            // The returned object is not used; a null result still closes the wizard.
            createNewAdminObject();
            return true;
        } catch (RemoteException | ExamException e) {
            Log.logger(this).error(e.getMessage(), e);
            MessageDialog.openError(getShell(), getWindowTitle(),
                    "Creating the " + objectTypeName + " failed: " + e.getMessage());
            // False keeps the dialog open so the user can correct the input and finish again;
            // other exceptions are not caught here.
            return false;
        }
    }

    /** Creates the object from the pages' input; may return null when nothing was created. */
    protected abstract ObjectTO createNewAdminObject() throws RemoteException, ExamException;

    /** Creates the object on the server and tells the listeners about it. */
    protected ConfigObjectTO doCreate(CreateVCObjectTO newObject) throws RemoteException, ExamException {
        ConfigObjectTO created = ExamServerRepo.INSTANCE.srv().modelcfg().create(newObject);
        // Listeners are told only after the server call returned; an exception from it skips the
        // notification.
        ObjectChangedNotifier.notifyObjectCreated(created);
        return created;
    }
}
