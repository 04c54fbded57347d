/*
 * Wizard page that builds the set of users and groups assigned to a new ModelConfiguration, each
 * with an edit-right flag. The constructor keeps the initial selection if it is an AdminObjectTO.
 * createPageContent then seeds the members set with a copy of the logged-in user, who is editable,
 * plus that selection, and hands the same set to the assignee table as its input. The table calls
 * back into add, remove and editRightChanged, which change the set in place and refresh the table.
 * The wizard later reads the result through getMembers.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.administration.configuration.ui.properties.AssigneesViewer;
import de.vw.exam.client.administration.configuration.ui.properties.IAddRemoveListener;
import de.vw.exam.client.administration.configuration.ui.properties.IAssignedEditRightChangedListener;
import de.vw.exam.client.common.ui.authorization.SelectUserOrGroupDialog;
import de.vw.exam.client.common.wizards.page.GridWizardPage;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.base.UserTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

public class ModelCfgAssigneeWizardPage extends GridWizardPage implements
    IAddRemoveListener, IAssignedEditRightChangedListener {

  /**
   * Dialog title shared by both error messages in remove.
   */
  private static final String OP_NOT_ALLOWED = "Operation not allowed";

  private AssigneesViewer assigneesViewer;

  private CheckboxTableViewer viewer;

  /**
   * Backing set shown by the table and returned by getMembers; every add and remove edits this one
   * instance, so the table is refreshed after each change.
   */
  private final Set<VCAssignedSubjectTO> members = new HashSet<VCAssignedSubjectTO>();

  /**
   * First selected element when it is an AdminObjectTO, otherwise null; offered as an extra
   * assignee.
   */
  private AdminObjectTO initSelection;

  /**
   * The current login user.
   */
  private UserTO currentUser;

  /**
   * An access wizard page for ModelConfigurations.
   * @param name an internal name
   * @param initialContext an initial selection
   */
  public ModelCfgAssigneeWizardPage(final String name,
      final IStructuredSelection initialContext) {
    super(name, 1);
    // The selection must not be null; a first element that is not an AdminObjectTO is ignored.
    Object contextObj = initialContext.getFirstElement();
    if (contextObj instanceof AdminObjectTO) {
      initSelection = (AdminObjectTO)contextObj;
    }
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.GridWizardPage#createPageContent (org.eclipse.swt.widgets.Composite)
   */
  protected void createPageContent(final Composite grid) {
    assigneesViewer = new AssigneesViewer(this, grid, getDialogSettings());
    assigneesViewer.addAddRemoveListener(this);
    viewer = assigneesViewer.getViewer();
    // The set is filled before it becomes the viewer input, so the first render already shows the
    // default assignees.
    initializeMembersList();
    viewer.setInput(members);
  }

  /**
   * Initializes the member list with the current user and an
   * initial selection, if any
   * 
   */
  private void initializeMembersList() {
    // Clearing makes a repeated call start over instead of adding a second copy of the defaults.
    members.clear();
    ExamServer server = ExamServerRepo.INSTANCE.get();
    // With no server connection, user stays null and is passed on as null.
    UserBrowserTO user = server != null ? server.getCurrentUser() : null;
    if (user != null) {
      // The kind is set before copying, so the copy carries USER as its type.
      user.setType(ElementKind.USER);
    }
    // currentUser holds a copy, a separate object from the one the server returned;
    // selectionContainsMyself compares against this field by reference.
    currentUser = EcoreUtil.copy(user);
    VCAssignedSubjectTO myself = AssigneesViewer.createAssignee(currentUser);
    myself.setCanEdit(true); // by default a user can edit his own ModelConfigurations
    members.add(myself);

    // don't assign user more than once, though
    if (initSelection != null && !initSelection.equals(currentUser)) {
      members.add(AssigneesViewer.createAssignee(initSelection));
    }
    
  }

  /*
   * (non-Javadoc)
   * 
   * @see de.vw.exam.client.common.wizards.page.GridWizardPage#checkConstraint (org.eclipse.swt.events.ModifyEvent)
   */
  protected boolean checkConstraint(final ModifyEvent e) {
    // The page never reports an error; remove already refuses to empty the set or drop the current
    // user.
    return true;
  }

  /***
   * {@inheritDoc}
   * 
   * @see de.vw.exam.client.administration.configuration.ui.properties.IAddRemoveListener#add()
   */
  public void add() {
    // Ids of all current subjects are collected so the dialog can leave them out of its choices.
    Set<String> excluded = new HashSet<String>();
    for (VCAssignedSubjectTO member : members) {
      excluded.add(member.getSubject().getId());
    }
    List<String> emptyList = Collections.emptyList();
    SelectUserOrGroupDialog dlg = new SelectUserOrGroupDialog(
        getShell(), emptyList, ElementKind.MODEL_CONFIGURATION, ElementKind.MODEL_CONFIGURATION, excluded);
    // Cancelling leaves the members untouched.
    if (dlg.open() == Window.OK) {      
      List<AdminBrowserTO> selected = dlg.getSelectedObjects();
      // The chosen users and groups become assignees; addObjects skips subjects already among the
      // members.
      assigneesViewer.addObjects(selected, members);
      viewer.refresh();
    }
  }

  /***
   * {@inheritDoc}
   * 
   * @see de.vw.exam.client.administration.configuration.ui.properties.IAddRemoveListener#remove()
   */
  @SuppressWarnings("unchecked")
  public void remove() {
    // Removal is refused when it would empty the set or drop the current user; each refusal shows
    // an error and changes nothing.
    IStructuredSelection selection = (IStructuredSelection)viewer.getSelection();
    List selectedObjects = selection.toList();
    // Selecting every row counts as removing all: with three members and three rows selected the
    // sizes match (3 == 3) and the error is shown; with two of three selected it goes on to the
    // self check.
    if(members.size() == selectedObjects.size()){
      MessageDialog.openError(getShell(), OP_NOT_ALLOWED,
          "You cannot remove all assigned users or groups from the ModelConfiguration!");
    } else if (selectionContainsMyself(selectedObjects)) {
      MessageDialog.openError(getShell(), OP_NOT_ALLOWED,
          "You cannot remove yourself from the assigned users!");
    } else {
      // removeAll matches by equals, so each selected row drops the set entry equal to it.
      members.removeAll(selectedObjects);
      viewer.refresh();
    }
  }

  /**
   * Returns the live set, not a copy; the wizard adds its entries, with their edit flags, to the
   * creation request.
   */
  public Set<VCAssignedSubjectTO> getMembers() {
    return members;
  }

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.dialogs.IDialogPage#dispose()
   */
  public void dispose() {
    // The page stops listening before its controls are disposed, so the viewer no longer calls add
    // or remove on it.
    assigneesViewer.removeAddRemoveListener(this);
    super.dispose();
  }

  /***
   * {@inheritDoc}
   * 
   * @see de.vw.exam.client.administration.configuration.ui.properties.IAssignedEditRightChangedListener#editRightChanged(de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO,
   *      boolean)
   */
  public void editRightChanged(VCAssignedSubjectTO assignee, boolean rightGranted) {
    // Stores the new right on the assignee object itself, so the change shows in the entries
    // getMembers returns when that object is in the set.
    assignee.setCanEdit(rightGranted);
  }
  
  /**
   * @return <code>true</code> if the selection contains the current user
   */
  private boolean selectionContainsMyself(List<?> selection) {
    // Returns true at the first element whose subject is the very object held in currentUser (==
    // identity, not equals); elements of other types are skipped, and an empty list gives false.
    boolean myselfIsInList = false;
    Iterator<?> itr = selection.iterator();
    while (itr.hasNext()) {
      Object elem = itr.next();
      if (!(elem instanceof VCAssignedSubjectTO)) {
        continue;
      }
      AdminObjectTO subject = ((VCAssignedSubjectTO)elem).getSubject();
      if (subject == currentUser) {
        myselfIsInList = true;
        break;
      }
    }
    return myselfIsInList;
  }
  
}
