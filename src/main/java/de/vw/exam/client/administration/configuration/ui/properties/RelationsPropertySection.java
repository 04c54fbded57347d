/*
 * Shows, for one selected ModelConfiguration, two inheritance tables side by side: the
 * configurations it is derived from (outgoing) and the configurations derived from it (incoming).
 * createControls builds one section per relation descriptor, and each descriptor keeps its own
 * table viewer. setInput records the selected configuration and drops the cached properties when
 * the selection changes; createPropertiesTO loads them from the server, and synchModelToWidgets
 * fills each viewer from the relation whose direction matches. Only the outgoing section has
 * active Add and Remove buttons; both edit the outgoing relation's referenced list in the shared
 * properties object, then save it to the server and broadcast a modification.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection;
import de.vw.exam.client.common.properties.swt.PropertyStyledRelationTypedIdTableViewer;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.dialog.configuration.ModelConfigSelectionDialog;
import de.vw.exam.client.common.ui.provider.TableCollectionContentProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.browser.ConfigurationBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.VCConfigInheritancePropertiesTO;
import de.vw.exam.shared.ws1.properties.VCInheritanceTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * @see ConfigurationBrowserTO
 */
public class RelationsPropertySection extends
		AbstractSynchronizingPropertySection<VCConfigInheritancePropertiesTO> {

	private Form form;
	/**
	 * Relation properties last loaded or saved. Set back to null whenever the input configuration
	 * changes, and read by isReadOnly, add and remove.
	 */
	private VCConfigInheritancePropertiesTO properties;
	/**
	 * Currently selected configuration, or null when the selection is not exactly one
	 * ModelConfiguration.
	 */
	private ModelConfigBrowserTO inputConfig;

	/**
	 * Built lazily by getRelationDescriptors: the outgoing descriptor first, the incoming one
	 * second. Each descriptor also holds its table viewer once its section exists.
	 */
	private List<ConfigurationInheritance> relationDescriptors;

	/* members */
	private static final int SECTION_MIN_HEIGHT = 50;

	/**
	 * Besides labelling the incoming section, this text is the base for the widget keys of that
	 * section's buttons and table.
	 */
	private static final String DESCINCOMING = "ModelConfigurations, that are derived from the selected ModelConfiguration";
	private static final String DESCOUTGOING = "ModelConfigurations, the selected ModelConfiguration is derived from";

	/**
	 * One comparator instance is shared by both table viewers.
	 */
	private final BrowserViewComparator sorter = new BrowserViewComparator();

	/**
	 * Holds only the outgoing section's buttons, so enableDisableControls never turns on the
	 * incoming buttons that createRelationSection disabled.
	 */
	private List<Button> addRemoveButtons = new ArrayList<Button>();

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
		TabbedPropertySheetWidgetFactory factory = aTabbedPropertySheetPage
				.getWidgetFactory();

		form = factory.createForm(parent);
		form.setText(getFormTitle());
		form.setImage(ImageHelper.getImage(getIcon()));
		// Two equal columns put the two relation sections next to each other.
		form.getBody().setLayout(new GridLayout(2, true));

		/* Help */
		addHelpActionToToolBarManager(form, getClass());
		// Refreshes the toolbar after the help action is added, so that the action shows up.
		form.updateToolBar();

		// Sections are created last, after the form body has its layout.
		createSections(form, factory);
	}

	/**
	 * Creates one section per descriptor in list order, so the outgoing section fills the left
	 * column and the incoming section the right one.
	 */
	protected void createSections(Form sectionForm,
			TabbedPropertySheetWidgetFactory factory) {
		for (ConfigurationInheritance desc : getRelationDescriptors()) {
			createRelationSection(sectionForm.getBody(), factory, desc);
		}
	}

	/**
	 * Builds the section for one relation direction: a title bar with Add and Remove buttons, an
	 * icon label with the description, and a multi-select table. The table's viewer is stored back
	 * on the descriptor. Both sections get the same title, so only the description label tells
	 * them apart.
	 */
	protected Section createRelationSection(Composite parent,
			TabbedPropertySheetWidgetFactory factory,
			ConfigurationInheritance descriptor) {
		Section s = factory.createSection(parent, Section.EXPANDED
				| Section.TITLE_BAR);
		s.setText(getSectionTitle());
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		s.setLayoutData(gd);

		Composite clientArea = factory.createComposite(s);
		GridLayout layout = new GridLayout();
		clientArea.setLayout(layout);
		s.setClient(clientArea);

		// section description (with icon)
		CLabel label = factory.createCLabel(s, descriptor.getDescription());
		label.setLayoutData(new GridData());
		label.setImage(ImageHelper.getImage(descriptor.getImage()));
		s.setDescriptionControl(label);

		Composite buttons = factory.createComposite(s);
		buttons.setLayoutData(new GridData());
		// The button bar has no margins or spacing, so it fits tightly into the section's title
		// bar.
		GridLayout buttonsLayout = new GridLayout();
		buttonsLayout.numColumns = 2;
		buttonsLayout.makeColumnsEqualWidth = true;
		buttonsLayout.marginBottom = 0;
		buttonsLayout.marginHeight = 0;
		buttonsLayout.marginLeft = 0;
		buttonsLayout.marginRight = 0;
		buttonsLayout.marginTop = 0;
		buttonsLayout.marginWidth = 0;
		buttonsLayout.horizontalSpacing = 0;
		buttonsLayout.verticalSpacing = 0;
		buttons.setLayout(buttonsLayout);
		
		Button add = factory.createButton(buttons, "Add", SWT.PUSH);
		add.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		// Tags the button under the SWTBot widget key with "Add: " plus the section description.
		// This gives the two sections' buttons distinct keys.
		add.setData("org.eclipse.swtbot.widget.key", new StringBuilder("Add: ").append(descriptor.getDescription()).toString());

		Button remove = factory.createButton(buttons, "Remove", SWT.PUSH);
		remove.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		remove.setData("org.eclipse.swtbot.widget.key", new StringBuilder("Remove: ").append(descriptor.getDescription()).toString());

		// Incoming relations cannot be edited here. Their buttons stay disabled and are left out
		// of addRemoveButtons, so enabling the controls later does not turn them on.
		if (descriptor.isInComing()) {
			remove.setEnabled(false);
			add.setEnabled(false);
		} else {
			addRemoveButtons.add(remove);
			addRemoveButtons.add(add);
		}

		s.setTextClient(buttons);
		
		PropertyStyledRelationTypedIdTableViewer viewer = new PropertyStyledRelationTypedIdTableViewer(
				clientArea, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		// With NO_RECREATE the tooltip is reused rather than rebuilt while the pointer stays over
		// the same area.
		ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
		GridData ld = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Keeps each table at least SECTION_MIN_HEIGHT (50) pixels tall when the form shrinks.
		ld.minimumHeight = SECTION_MIN_HEIGHT;
		viewer.getTableWrapper().setLayoutData(ld);
		viewer.setLabelProvider(new ConfigInheritanceLabelProvider());
		viewer.setContentProvider(new TableCollectionContentProvider());
		viewer.setComparator(sorter);
		viewer.getTable().setData("org.eclipse.swtbot.widget.key", descriptor.getDescription());
		
		// The direction flag is captured in the listeners. add and remove return at once for
		// incoming, which guards that direction a second time besides the disabled buttons.
		SelectionAdapter addAdp = createAddAdapter(descriptor.isInComing());
		SelectionAdapter delAdp = createDelAdapter(descriptor.isInComing());

		add.addSelectionListener(addAdp);
		remove.addSelectionListener(delAdp);
		
		// Lets synchNullToWidgets, synchModelToWidgets and remove reach this section's viewer.
		descriptor.setTableViewer(viewer);

		return s;
	}

	private SelectionAdapter createAddAdapter(final boolean inComing) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				add(inComing);
			}
		};
	}

	private SelectionAdapter createDelAdapter(final boolean inComing) {
		return new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				remove(inComing);
			}
		};
	}

	/**
	 * @return the relationDescriptors
	 */
	public List<ConfigurationInheritance> getRelationDescriptors() {
		// Builds the descriptors on first use and caches them. Later calls return the same list,
		// and with it the viewers stored on it.
		List<ConfigurationInheritance> ret = relationDescriptors;
		if (ret == null) {
			ret = createRelationDescriptors();
			relationDescriptors = ret;
		}
		return ret;
	}

	/**
	 * @return the descriptors for the outgoing and the incoming relations
	 */
	private static List<ConfigurationInheritance> createRelationDescriptors() {
		List<ConfigurationInheritance> ret = new ArrayList<ConfigurationInheritance>();
		// Outgoing (generalization, isInComing false) is added first, which decides both the
		// section order and the column it takes.
		ret.add(new ConfigurationInheritance(false,
				ImageConstants.REL_MODEL_CONFIG_GENERALIZATION,
				DESCOUTGOING));
		ret.add(new ConfigurationInheritance(true,
				ImageConstants.REL_MODEL_CONFIG_SPECIALIZATION,
				DESCINCOMING));
		return ret;
	}

	/**
	 * @return the icon
	 */
	private static ExamImageDescriptor getIcon() {
		return ImageConstants.MODEL_CONFIG;
	}

	/**
	 * @return the section title
	 */
	private static String getSectionTitle() {
		return "Inheritance";
	}

	/**
	 * @return the title
	 */
	private static String getFormTitle() {
		return "Configuration Relations";
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#createPropertiesTO()
	 */
	@Override
	protected VCConfigInheritancePropertiesTO createPropertiesTO() {
		// Loads only when a configuration is selected and a connected server is available;
		// otherwise the result is null.
		ExamServer server = ExamServerRepo.INSTANCE.get();
		ModelConfigBrowserTO inputCfg = inputConfig;
		if (inputCfg != null && server != null && server.isConnected()) {
			try {
				// Also caches the result, so isReadOnly, add and remove work on the same object
				// that is returned.
				properties = server.modelcfg().loadRelationProperties(
						inputCfg.getId());
				return properties;
			} catch (NonExistentElementException ignore) {
				return null;
			} catch (NonExistentObjectException e) {
				return null;
			} catch (RemoteException e) {
				Log.logger(this).error(
						"Unable to read configuration relation "
								+ "properties from server.", e);
				return null;
			} catch (ExamException e) {
				Log.logger(this).error(
						"Unable to read configuration relation "
								+ "properties from server.", e);
				return null;
			}
		}
		return null;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#setInput(org.eclipse.ui.IWorkbenchPart,
	 *      org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		// The previous input is kept so the finally block can decide whether the cached properties
		// must go.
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
			// An element that is not a ModelConfiguration leaves inputConfig null, so nothing is
			// loaded for it.
			inputConfig = (input instanceof ModelConfigBrowserTO) ?
					(ModelConfigBrowserTO) input : null;
		} finally {
			// Runs on every exit path, including the early return. The cache is cleared when there
			// is no configuration or it differs from the previous one; reselecting the same
			// configuration keeps it.
			if (inputConfig == null || !inputConfig.equals(old)) {
				properties = null;
			}
		}
	}

	/**
	 * {@inheritDoc}<br/>
	 * <i>Sets the input of the relation viewers to <code>null</code>.</i>
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#synchNullToWidgets()
	 */
	@Override
	protected void synchNullToWidgets() {
		for (ConfigurationInheritance desc : getRelationDescriptors()) {
			// Relies on createRelationSection having stored a viewer on every descriptor.
			desc.getTableViewer().setInput(null);
		}
	}

	/**
	 * {@inheritDoc}<br/>
	 * <i>No controls with which the model can be changed, so this is empty.</i>
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#synchWidgetsToModel(org.eclipse.swt.widgets.Widget)
	 */
	@Override
	protected boolean synchWidgetsToModel(Widget trigger) {
		return false;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * Writing permission is retrieved from server and therefore already checked
	 * at this point.
	 * </p>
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

		VCConfigInheritancePropertiesTO props = properties;
		// Saves only when properties are loaded, a server is available and the properties are
		// marked writable; otherwise nothing is sent.
		if (props != null && server != null && props.isWritable()) {
			try {
				// The copy returned by the server replaces the cache before the widgets are filled
				// from it again.
				properties = server.modelcfg().saveRelationProperties(props);
				synchModelToWidgets();
			} catch (RemoteException e) {
				Log.logger(this).error(
						"Unable to save properties. "
								+ "Your changes might be lost.", e);
				// On failure the error is logged and the section is refreshed.
				refresh();
			} catch (ExamException e) {
				Log.logger(this).error(
						"Unable to save properties. "
								+ "Your changes might be lost.", e);
				refresh();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#synchModelToWidgets()
	 */
	@Override
	protected void synchModelToWidgets() {
		// Both viewers are cleared first, so a direction with no matching relation shows an empty
		// table instead of rows left from an earlier state.
		synchNullToWidgets();
		for (ConfigurationInheritance desc : getRelationDescriptors()) {
			PropertyStyledRelationTypedIdTableViewer tv = desc
					.getTableViewer();

			// Uses the first relation whose direction matches the descriptor. For example, with
			// relations [incoming A, outgoing B], the outgoing table shows B's referenced list and
			// the incoming table shows A's. properties must be non-null here.
			for (VCInheritanceTO r : properties.getRelations()) {
				if (desc.isInComing() == r.isIncoming()) {
					tv.setInput(r.getReferenced());
					break;
				}
			}
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#enableDisableControls(boolean)
	 */
	@Override
	protected void enableDisableControls(boolean readOnly) {
		for (Button b : addRemoveButtons) {
			b.setEnabled(!readOnly);
		}
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection#isReadOnly()
	 */
	@Override
	protected boolean isReadOnly() {
		VCConfigInheritancePropertiesTO props = properties;
		if (props == null) {
			return true;
		}

		// The server-supplied writable flag decides; without loaded properties the section is
		// read-only.
		return !props.isWritable();
	}

	/**
	 * Lets the user pick parent configurations and appends them to the outgoing relation. The
	 * dialog excludes the selected configuration and its current parents: with parents P1 and P2,
	 * it offers neither the input, P1 nor P2. properties must be loaded.
	 */
	protected void add(boolean isIncoming) {
		if (isIncoming) {
			return;
		}

		ModelConfigSelectionDialog dlg = new ModelConfigSelectionDialog(getShell(), true);
		dlg.setTitle("Select ModelConfiguration");
		dlg.setMessage("Select the parent ModelConfiguration");
		dlg.setInput(ProjectHelperExam.getDefaultEXAMProject());
		List<VCInheritanceTO> existingRelations = properties.getRelations();
		VCInheritanceTO outgoing = null;
		// Only the first outgoing relation is used.
		for (VCInheritanceTO vcInheritanceTO : existingRelations) {
			if (!vcInheritanceTO.isIncoming()) {
				outgoing = vcInheritanceTO;
				break;
			}
		}
		
		List<ConfigurationBrowserTO> excluded = new ArrayList<ConfigurationBrowserTO>();
		excluded.add(inputConfig);
		if (null != outgoing){
			excluded.addAll(outgoing.getReferenced());
		}
		dlg.setExcluded(excluded);

		int dlgResult = dlg.open();
		// A cancelled dialog, or an empty result, adds nothing.
		if (dlgResult == Window.OK) {
			Object[] selection = dlg.getResult();
			if (selection == null || selection.length == 0) {
				return;
			}
			
			List<ConfigurationBrowserTO> added = new ArrayList<ConfigurationBrowserTO>();
			for (Object object : selection) {
				// Only ModelConfigBrowserTO entries are taken; any other result objects are
				// dropped.
				if (object instanceof ModelConfigBrowserTO) {
					ModelConfigBrowserTO obj = (ModelConfigBrowserTO) object;
					added.add(obj);
				}
			}

			// With no outgoing relation yet, one is created and appended to the relation list, so
			// the first parent added creates it.
			if (outgoing == null) {
				outgoing = PropertiesMeta.FACTORY
						.createVCInheritanceTO();
				outgoing.setIncoming(false);
				existingRelations.add(outgoing);
			}
			outgoing.getReferenced().addAll(added);
		}
		// Reached after a cancelled dialog as well; only a confirmed empty selection returns
		// before the save and the notification.
		saveChange();
		ObjectChangedNotifier.notifyObjectModified(inputConfig);
	}
	
	public void reloadAfterChanged() {
		// The cached properties are discarded before refreshing, so the refresh does not reuse
		// them.
		properties = null;
		refresh();
	}
	
	/**
	 * Removes every configuration selected in the outgoing table from the outgoing relation's
	 * referenced list, then saves. Selected elements are cast to ModelConfigBrowserTO, and
	 * List.remove matches them by equals.
	 */
	protected void remove(boolean isIncoming) {
		if (isIncoming) {
			return;
		}
		List<VCInheritanceTO> existingRelations = properties.getRelations();
		
		// Reads the field directly; it is filled when createControls builds the sections.
		for (ConfigurationInheritance relDescr : relationDescriptors) {
			if(!relDescr.isInComing()){
				final ISelection selection = relDescr.getTableViewer().getSelection();
				StructuredSelection sel = (StructuredSelection)selection;
				if (!sel.isEmpty()) {
					for (final Object selectedElement : sel.toList()) {
						ModelConfigBrowserTO config = (ModelConfigBrowserTO) selectedElement;
						// only the outgoing relation holds the parents
						for (VCInheritanceTO vcInheritanceTO : existingRelations) {
							if (!vcInheritanceTO.isIncoming()) {
								List<ConfigurationBrowserTO> referencedRel = vcInheritanceTO.getReferenced();
								referencedRel.remove(config);
								break;
							}
						}
					}
				}
			}
		}
		// Saves and notifies even when nothing was selected.
		saveChange();
		ObjectChangedNotifier.notifyObjectModified(inputConfig);
	}

}
