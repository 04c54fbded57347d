/*
 * Shows which users and groups are assigned to the selected ModelConfiguration and whether each
 * may edit it, and lets the user add or remove assignees. An AssigneesViewer builds the table and
 * calls back into add and remove; changes to the edit right arrive through editRightChanged.
 * setInput tracks the selected configuration and drops the cached rights when it changes, and
 * createPropertiesTO loads them from the server. Each change edits the rights list in place, saves
 * it, and fills the viewer again from the server's reply. A removal is refused if it would leave
 * no assignee, or no assignee with edit rights.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection;
import de.vw.exam.client.common.ui.authorization.SelectUserOrGroupDialog;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;
import de.vw.exam.shared.ws1.properties.VCRightsPropertiesTO;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Properties view to show the assigned rights on a given
 * {@link ModelConfigBrowserTO ModelConfiguration} to a
 * {@link de.vw.exam.shared.ws1.browser.AdminBrowserTO BuR}. A BuR can either
 * be a {@link de.vw.exam.shared.ws1.browser.AdminBrowserTO#getKind() user} or
 * a {@link de.vw.exam.shared.ws1.browser.AdminBrowserTO#getKind() group}.
 */
public class RightsPropertySection extends
		AbstractSynchronizingPropertySection<VCRightsPropertiesTO> 
implements IAddRemoveListener, IAssignedEditRightChangedListener {

	private Form form;
	private Section section;
	protected AssigneesViewer assigneesViewer;
	protected CheckboxTableViewer viewer;
	/**
	 * Rights last loaded or saved. They are null until loaded and after an input change; add,
	 * remove and editRightChanged edit their list directly.
	 */
	protected VCRightsPropertiesTO properties;
	/**
	 * Dialog settings section named after this class's simple name, handed to AssigneesViewer.
	 */
	protected IDialogSettings settings;
	private ModelConfigBrowserTO inputConfig;

    public RightsPropertySection() {
        IDialogSettings pluginSettings = ConfigurationPlugin.getDefault().getDialogSettings();
        // Reuses the section keyed by the simple name "RightsPropertySection" and creates it only
        // when it is missing, so all instances share it.
        settings = pluginSettings.getSection(this.getClass().getSimpleName());
        if (settings == null) {
            settings = pluginSettings.addNewSection(this.getClass().getSimpleName());
        }
    }

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#createControls(org.eclipse.swt.widgets.Composite,
	 *      org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	@Override
	public void createControls(final Composite parent,
			final TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		/* factory to create controls */
		TabbedPropertySheetWidgetFactory factory = 
			aTabbedPropertySheetPage.getWidgetFactory();

		form = factory.createForm(parent);
		form.setText(getTitle());
		form.setImage(ImageHelper.getImage(getIcon()));
		// A single column holds the one section.
		form.getBody().setLayout(new GridLayout());

		/* Help */
		addHelpActionToToolBarManager(form, getClass());
		form.updateToolBar();

		section = factory.createSection(form.getBody(),
				Section.EXPANDED | Section.TITLE_BAR);
		section.setText(getSectionTitle());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		section.setLayoutData(gd);

		Composite clientArea = factory.createComposite(section);
		section.setClient(clientArea);
		// Two columns of unequal width inside the section's client area.
		clientArea.setLayout(new GridLayout(2, false));
		clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, 
				true));
		// Gives the client area's controls the flat borders used by form-style widgets.
		factory.paintBordersFor(clientArea);

		createSectionControls(factory, clientArea);
	}

	/**
	 * @return the icon
	 */
	private static ExamImageDescriptor getIcon() {
		return ImageConstants.MODEL_CONFIG;
	}

	/**
	 * The title for this section can be changed separately.
	 * 
	 * @return the section title
	 */
	private static String getSectionTitle() {
		return "ModelConfiguration Visibility";
	}

	/**
	 * The title for this section can be changed separately.
	 * 
	 * @return the title
	 */
	private static String getTitle() {
		return "Assigned Groups, Circles and Users";
	}

	/**
	 * Creates the table viewer within an {@link AssigneesViewer AssigneesViewer}.
	 * 
	 * @param factory
	 * @param clientArea
	 */
	private void createSectionControls(TabbedPropertySheetWidgetFactory factory,
			Composite clientArea) {
		// This view is registered for add and remove, and the viewer is taken from assigneesViewer.
		// synchModelToWidgets and remove work on that viewer.
		assigneesViewer = new AssigneesViewer(this, clientArea, settings);
		assigneesViewer.addAddRemoveListener(this);
		viewer = assigneesViewer.getViewer();
	}

	@Override
	public void editRightChanged(VCAssignedSubjectTO assignee,
			boolean rightGranted) {
		// Records the new edit right on the assignee and saves at once, so each toggle is a
		// separate server round trip.
		assignee.setCanEdit(rightGranted);
		saveChange();
	}
	
	@Override
	public void add() {

		// Ids of the subjects already assigned are passed as exclusions, so the dialog does not
		// offer them again.
		EList<VCAssignedSubjectTO> assignees = properties.getRights();
		Set<String> excluded = new HashSet<String>();
		for (VCAssignedSubjectTO assignee : assignees) {
			excluded.add(assignee.getSubject().getId());
		}

		List<String> emptyList = Collections.emptyList();
		SelectUserOrGroupDialog dlg = new SelectUserOrGroupDialog(
				getShell(), emptyList, 
				ElementKind.MODEL_CONFIGURATION, ElementKind.MODEL_CONFIGURATION,
				excluded);
		
		// A cancelled dialog changes nothing. On OK the chosen subjects go into the rights list,
		// which is then saved, the table is refreshed and a modification is broadcast.
		if (dlg.open() == Window.OK) {
			List<AdminBrowserTO> selected = dlg.getSelectedObjects();
			// The selected AdminBrowserTO objects are passed to addObjects together with the current
			// rights list.
			assigneesViewer.addObjects(selected, assignees);
			saveChange();
			viewer.refresh();
			ObjectChangedNotifier.notifyObjectModified(inputConfig);
		}
	}
	
	@Override
	public void remove() {
		IStructuredSelection selection = 
			(IStructuredSelection)viewer.getSelection();
		// A set makes the contains checks below cheap.
		Set<?> toRemove = new HashSet<Object>(selection.toList());
		
		// Selecting every row is refused. With 3 assignees and all 3 selected, the sizes match and
		// nothing is removed.
		if (properties.getRights().size() == toRemove.size()) {
			MessageDialog.openError(getShell(), 
					"Operation not allowed", 
					"You cannot remove all assigned users or groups from " 
					+ "the ModelConfiguration!");
			return;
		}
		
		// Looks for an assignee outside the selection that can still edit. With A (editor) and B
		// (no edit), removing A leaves no editor and is refused.
		boolean hasEditor = false;
		for (VCAssignedSubjectTO assignee : properties.getRights()) {
			if (assignee.isCanEdit() && !toRemove.contains(assignee)) {
				hasEditor = true;
				break;
			}
		}
		
		if (!hasEditor) {
			MessageDialog.openError(getShell(), 
					"Operation not allowed", 
					"A ModelConfiguration must have at least one editor!");
			return;
		}
		
		// Reached only after both checks pass.
		properties.getRights().removeAll(toRemove);
		saveChange();
		viewer.refresh();
		ObjectChangedNotifier.notifyObjectModified(inputConfig);
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#setInput(org.eclipse.ui.IWorkbenchPart,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		// Called before the input changes, so the sort state of the current table is stored first.
		// assigneesViewer is created in createControls; calling setInput before that throws a
		// NullPointerException.
		assigneesViewer.saveSortColumnAndDirection();
		
		// The previous input lets the finally block decide whether the cached rights must go.
		ModelConfigBrowserTO old = inputConfig;
		try {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			// Any selection other than exactly one element clears the input.
			if (structuredSelection == null || structuredSelection.size() != 1) {
				super.setInput(part, null);
				inputConfig = null;
				return;
			}
			
			super.setInput(part, selection);
			
			Object input = structuredSelection.getFirstElement();
			try {
				inputConfig = (ModelConfigBrowserTO) input;
			} catch (ClassCastException e) {
				// input is not a ModelConfiguration, the previous one is kept
			}
		} finally {
			// Runs on every exit. When the element is not a ModelConfiguration, inputConfig keeps
			// its previous value, so the cached rights stay.
			if (inputConfig == null || !inputConfig.equals(old)) {
				properties = null;	
			}
		}
	}
	
	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		return false;
	}

	/**
	 * {@inheritDoc}<br/>
	 * <i>Sets the input of the assignments viewer to the ones of the currently
	 * loaded properties.</i>
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#synchModelToWidgets()
	 */
	@Override
	protected void synchModelToWidgets() {
		// properties must be loaded; the viewer shows the live rights list, so in-place edits
		// appear after a refresh.
		viewer.setInput(properties.getRights());
	}

	/**
	 * {@inheritDoc}<br/>
	 * <i>Sets the input of the assignments viewer to <code>null</code>.</i>
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#synchNullToWidgets()
	 */
	@Override
	protected void synchNullToWidgets() {
		viewer.setInput(null);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#isCorrectObjectToSave()
	 */
	@Override
	protected boolean isCorrectObjectToSave() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#saveChange()
	 */
	@Override
	protected void saveChange() {
		ExamServer server = ExamServerRepo.INSTANCE.getSafe();
		
		// Saves only with loaded, writable properties and an available server.
		if (properties != null && server != null 
				&& properties.isWritable()) {
			try {
				// The server's reply replaces the cache and is shown at once.
				properties = server.modelcfg().saveRightsProperties(properties);
				synchModelToWidgets();
			} catch (RemoteException e) {
				Log.logger(this)
					.error("Unable to save properties. Your changes might be lost.", e);
				// On failure the error is logged and the section is refreshed.
				refresh();
			} catch (ExamException e) {
				Log.logger(this)
				.error("Unable to save properties. Your changes might be lost.", e);
				refresh();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#createPropertiesTO()
	 */
	@Override
	protected VCRightsPropertiesTO createPropertiesTO() {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Loads only when a configuration is selected and a connected server is available.
		if (inputConfig != null && server != null && server.isConnected()) {
			try {
				properties = server.modelcfg().loadRightsProperties(inputConfig.getId());
				return properties;
			} catch (NonExistentElementException ignore) {
				return null;
			} catch (NonExistentObjectException e) {
				return null;
			} catch (RemoteException e) {
				Log.logger(this)
					.error("Unable to read properties from server.", e);
				return null;
			} catch (ExamException e) {
				Log.logger(this)
					.error("Unable to read properties from server.", e);
				return null;
			}
		}
		return null;
	}

	@Override
	protected void enableDisableControls(boolean readOnly) {
		// The AssigneesViewer owns the buttons, so enabling and disabling is handed to it.
		assigneesViewer.enableDisableControls(readOnly);
	}

	@Override
	protected boolean isReadOnly() {
		// Until rights are loaded, the section counts as read-only.
		if (properties == null) {
			return true;
		}
		
		return !properties.isWritable();
	}
}
