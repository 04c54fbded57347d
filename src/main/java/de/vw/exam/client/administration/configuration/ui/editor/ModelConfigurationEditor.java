/*
 * Loads one version configuration from the server by the editor input's element id, then shows its
 * configuration lines in a three-column table (domain, baseline, full scoped name) fed by EMF data
 * binding. init must run before createPartControl, and inside createPartControl bind has to come
 * before the columns are built because the label providers receive the observable maps it creates.
 * The map listeners are registered after the input is set, and from then on any change in the
 * observed line properties marks the editor dirty. Sort column, sort direction and column widths
 * are kept in a dialog-settings section. Saving is allowed only for an editable model
 * configuration whose every line has an own or inherited baseline.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.administration.configuration.internal.ConfigurationPlugin;
import de.vw.exam.client.administration.configuration.ui.wizard.ISaveAsDomainBaselineListener;
import de.vw.exam.client.common.editor.BaseAbstractExamEditor;
import de.vw.exam.client.common.editor.input.IObjectIdEditorInput;
import de.vw.exam.client.common.editor.lock.LockSupport;
import de.vw.exam.client.common.properties.pages.ExamTabbedPropertySheetPage;
import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.rcp.RCPTools;
import de.vw.exam.client.utilities.util.util.ContextUtil;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.base.ModelElementTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCReleaseConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlPackage;

import java.rmi.RemoteException;
import java.text.Collator;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.map.IMapChangeListener;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.core.databinding.observable.map.MapChangeEvent;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.core.databinding.property.Properties;
import org.eclipse.core.databinding.property.value.IValueProperty;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.databinding.EMFProperties;
import org.eclipse.emf.databinding.IEMFValueProperty;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * Editor für {@link MCVersionConfigurationTO}
 *
 */
public class ModelConfigurationEditor extends BaseAbstractExamEditor implements ITabbedPropertySheetPageContributor, IMapChangeListener<Object, Object>,
		ISaveAsDomainBaselineListener {

	/**
	 * Context id activated as a branch on the part site's context service when the controls are
	 * created.
	 */
	private static final String CONTEXT_ID = "de.vw.exam.client.administration.configuration.modelconfigeditor.context";
	/**
	 * Name of the dialog-settings section that holds the persisted sort and width keys below; it
	 * is created on first use if it does not exist.
	 */
	private static final String MODEL_CFG_EDITOR_PROPERTY_SECTION = "de.exam.administration.configuration.modelconfig.editor.propertySection";
	/**
	 * Sort keys: the header index of the sorted column and the SWT sort direction, both written on
	 * each header click and read back when the columns are created.
	 */
	private static final String TABLE_SORT_COLUMN = "de.exam.administration.configuration.modelconfig.editor.tableSortColumn";
	private static final String TABLE_SORT_DIRECTION = "de.exam.administration.configuration.modelconfig.editor.tableSortDirection";
	/**
	 * Width keys: each resize stores all three current pixel widths, and getColumnWeight later
	 * reads them back as layout weights.
	 */
	private static final String DOMAIN_COLUMN_WIDTH = "de.exam.administration.configuration.modelconfig.editor.domainColumnWidth";
	private static final String VERSION_COLUMN_WIDTH = "de.exam.administration.configuration.modelconfig.editor.versionColumnWidth";
	private static final String FSN_COLUMN_WIDTH = "de.exam.administration.configuration.modelconfig.editor.fullScopeNameColumnWidth";

	/**
	 * Holds the loaded container and its contained objects pool, which is passed to save and to
	 * the version controller; it stays null when the input is not an IObjectIdEditorInput.
	 */
	private MCVersionConfigurationCTO modelCTO;
	/**
	 * Configuration taken from modelCTO; many methods fall back to false or null when it is null.
	 */
	private MCVersionConfigurationTO modelTO;
	private TableViewer tableViewer;

	/**
	 * Sorts by the display text of each line's domain full name using the default-locale Collator,
	 * with lines that have no full name placed first.
	 */
	private final class DomainFullNameColumnSorter extends TableColumnSorter {
		private DomainFullNameColumnSorter(TableViewer viewer, TableColumn column) {
			super(viewer, column);
		}

		@Override
		protected int doCompare(Viewer vwr, Object e1, Object e2) {
			final FullnameTO f1TO = ModelConfigProviderUtil.getVCDomain(e1).getFullname();
			final FullnameTO f2TO = ModelConfigProviderUtil.getVCDomain(e2).getFullname();

			int retVal = 0;
			if (f1TO == null) {
				// Example: a null full name against a non-null one gives -1, so that line sorts
				// before it; two nulls count as equal.
				retVal = f2TO == null ? 0 : -1;
			} else if (f2TO == null) {
				retVal = 1;
			} else {
				return Collator.getInstance().compare(f1TO.getDisplayText(), f2TO.getDisplayText());
			}

			return retVal;
		}
	}

	/**
	 * Sorts by baseline name: lines without a baseline come first, equal names fall back to the
	 * domain-name comparison, and all other names compare case-insensitively.
	 */
	private final class BaselineNameColumnSorter extends TableColumnSorter {
		private BaselineNameColumnSorter(TableViewer viewer, TableColumn column) {
			super(viewer, column);
		}

		@Override
		protected int doCompare(Viewer vwr, Object e1, Object e2) {
			DomainRefBaselineTO baseline1 = ModelConfigProviderUtil.getDomainBaseline(e1);
			DomainRefBaselineTO baseline2 = ModelConfigProviderUtil.getDomainBaseline(e2);

			if (baseline1 == null) {
				return baseline2 == null ? 0 : -1;
			}
			if (baseline2 == null) {
				return 1;
			}
			// The equality check is case-sensitive, so names that differ only in case skip the
			// domain tie-break and compareToIgnoreCase returns 0 for them.
			if (baseline1.getName().equals(baseline2.getName())) {
				return DomainNameCompareHelper.compare(vwr, e1, e2);
			}
			return baseline1.getName().compareToIgnoreCase(baseline2.getName());
		}
	}

	/**
	 * Starts empty so the loops in createPartControl and dispose work even before bind runs; bind
	 * replaces it with one map per label property, in the order domain, baseline, latest
	 * read-only.
	 */
	private IObservableMap[] observableMaps = new IObservableMap[0];
	private CellLabelProvider colDomainLabelProvider;
	/**
	 * Set in createPartControl before the columns exist, because getColumnWeight and the sort and
	 * width listeners all read it.
	 */
	private IDialogSettings settings;
	/**
	 * Set in dispose and exposed through hasDisposed().
	 */
	private boolean hasDisposed = false;

	@Override
	public String getContributorId() {
		return "de.vw.exam.client.properties.domainbrowser";
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public <T> T getAdapter(Class<T> adapter) {
		// Each request for a property sheet page gets a new tabbed page with this editor as its
		// contributor.
		if (adapter == IPropertySheetPage.class) {
			return (T) new ExamTabbedPropertySheetPage(this);
		}

		return super.getAdapter(adapter);
	}

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// Only this input type loads anything; for any other input modelTO stays null, the table
		// gets no input and isWritable is false.
		if (input instanceof IObjectIdEditorInput) {
			final IObjectIdEditorInput objEditorInput = (IObjectIdEditorInput) input;

			try {
				final String id = objEditorInput.getElementId();
				// Loads the container from the server; a server or remote failure becomes a
				// PartInitException, so the editor does not open.
				modelCTO = ExamServerRepo.INSTANCE.srv().modelcfg().load(id);
				modelTO = modelCTO.getConfig();

				// Recomputes the input's display name, passing whether this configuration is
				// editable.
				objEditorInput.setName(LockSupport.calculateName(input.getName(), isCanEdit(modelTO), null, false, null));

				// release
				if (modelTO instanceof MCReleaseConfigurationTO) {
					setTitleImage(ImageHelper.getImage(ImageConstants.RELEASE_CONFIG));
				}
			} catch (ExamException | RemoteException e) {
				throw new PartInitException("Could not open editor. ", e);
			}
		}

		// Runs for every input, after any loading above.
		super.init(site, input);
	}

	/**
	 * This is a callback that will allow us to create the viewer and initialize it.
	 */
	@Override
	public void createPartControl(Composite parent) {
		// Context erzeugen
		final IContextService contextService = getSite().getService(IContextService.class);
		ContextUtil.activateBranch(contextService, CONTEXT_ID);

		final IDialogSettings workbenchSettings = ConfigurationPlugin.getDefault().getDialogSettings();
		// Reuses the stored section or creates it, so settings is never null after this point.
		settings = workbenchSettings.getSection(MODEL_CFG_EDITOR_PROPERTY_SECTION);
		if (settings == null) {
			settings = workbenchSettings.addNewSection(MODEL_CFG_EDITOR_PROPERTY_SECTION);
		}

		// SWT.MULTI allows several selected rows, which getSelection returns as an array.
		Table table = new Table(parent, SWT.MULTI | SWT.FULL_SELECTION);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);

		tableViewer = new TableViewer(table);

		// Must run before createColumns: it installs the content provider and fills
		// observableMaps, which the label providers are built from.
		bind();

		// columns
		createColumns(parent, table);

		// context menu
		hookContextMenu(tableViewer);

		// make part selection Service available to all Views
		getSite().setSelectionProvider(tableViewer);

		// With no loaded configuration the table stays without input and empty.
		if (modelTO != null) {
			/* observable List */
			IObservableList observableList = EMFProperties.list(VersionControlPackage.Literals.MC_VERSION_CONFIGURATION_TO__LINES).observe(modelTO);

			/* content Provider must be if tableviewer is setInput */
			tableViewer.setInput(observableList);

			// Selects the first row only when there is at least one line, so an empty
			// configuration is left unselected.
			if (tableViewer.getTable().getItemCount() > 0) {
				tableViewer.getTable().setSelection(0);
			}
		}

		table.layout();

		// Attached after setInput, so the maps filling up from the initial rows do not reach
		// handleMapChange and mark the editor dirty.
		for (IObservableMap map : observableMaps) {
			map.addMapChangeListener(this);
		}

		// set online help id
		RCPTools.setExamHelp(getSite().getWorkbenchWindow().getWorkbench(), table, this);
	}

	/** Setzt die Version der angegebenen MCConfigLine der angezeigten Konfiguration und aktualisiert die Tabelle */
	@Override
	public void notifyObjectCreated(MCConfigLineTO line, DomainBaselineBrowserTO domainBaseline) {
		// Precondition: the line must be one of the shown configuration's lines, otherwise an
		// IllegalArgumentException is thrown.
		if (!modelTO.getLines().contains(line)) {
			throw new IllegalArgumentException("Internal Error: MCConfigLineTO not part of the editors's ModelConfig.");
		}
		// The controller sets the version using the contained objects pool; the refresh makes the
		// table show the new baseline.
		new EditModelConfigController().setVersion(getCtoObjectPool(), line, domainBaseline);
		tableViewer.refresh();
	}

	/**
	 * Einrichtung der Tabellenspalten und das Hinzufuegen der Spaltenlistener und Konfiguration der Spaltensorter.
	 */
	private void createColumns(Composite parent, Table table) {
		// Einrichtung der Spalten
		final TableViewerColumn[] cols = createColumns(parent);

		// Erzeugen und setzen der LabelProvider der Spaltenelemente
		setLabelProviders(cols);

		// Erzeugen der Spaltensorter
		final TableColumnSorter[] colSorter = createColumnSorter(cols);

		// Setzen der Sortersettings
		configureColumnSorterSettings(colSorter, cols);

		// Setzen der Tabellenspaltensettings
		configureColumnWidthSettings(cols);

		// Konfiguration des Drag und Drop
		configureDragnDrop(table);
	}

	/**
	 * Konfiguration des Drag und Drop für die Editortabelle, sowie des mit angemeldeten DropAdapters.
	 */
	private void configureDragnDrop(Table table) {
		// Accepts only move drops carrying a local selection transfer.
		DropTarget domainDropTarget = new DropTarget(table, DND.DROP_MOVE);
		domainDropTarget.setTransfer(new Transfer[] { LocalSelectionTransfer.getTransfer() });

		ModelConfigEditorDropTargetAdapter baselineDropTargetAdapter = new ModelConfigEditorDropTargetAdapter(tableViewer, this);
		// Turns off the adapter's expanding of items while dragging over them.
		baselineDropTargetAdapter.setExpandEnabled(false);

		domainDropTarget.addDropListener(baselineDropTargetAdapter);
	}

	/**
	 * Binde die TableViewer Spalten an die TO`s
	 */
	private void bind() {
		// The content provider tracks the viewer's known elements; observeEach on that set gives
		// maps that follow rows as they are added or removed.
		ObservableListContentProvider cp = new ObservableListContentProvider();
		tableViewer.setContentProvider(cp);

		IEMFValueProperty domainProp = EMFProperties.value(VersionControlPackage.Literals.MC_CONFIG_LINE_TO__DOMAIN);
		IEMFValueProperty versProp = EMFProperties.value(VersionControlPackage.Literals.MC_CONFIG_LINE_TO__BASELINE);
		IEMFValueProperty roProp = EMFProperties.value(VersionControlPackage.Literals.MC_CONFIG_LINE_TO__LATEST_READ_ONLY);
		// The order here fixes each property's index in observableMaps.
		IValueProperty[] labelProperties = { domainProp, versProp, roProp };

		IObservableSet set = cp.getKnownElements();
		observableMaps = Properties.observeEach(set, labelProperties);
	}

	@Override
	public ISelection deselectAll() {
		// Returns the previous selection so a caller can restore it later through setSelection.
		ISelection selection = tableViewer.getSelection();
		tableViewer.setSelection(null);
		return selection;
	}

	@Override
	public void setSelection(ISelection selection) {
		tableViewer.setSelection(selection);
	}

	/**
	 * Einrichtung der Tabellenspalten, die Spaltengewichte werden aus den Settings gelesen.
	 *
	 * @param parent erhaelt das Spaltenlayout der Tabelle
	 * @return Array mit TableColumns
	 *
	 */
	private TableViewerColumn[] createColumns(Composite parent) {
		// Column order 0 to 2 must match the cases in getColumnWeight, the width keys and the
		// sorter indexes stored under TABLE_SORT_COLUMN.
		final TableViewerColumn[] cols = new TableViewerColumn[3];

		TableColumnLayout colLayout = new TableColumnLayout();
		// Weights are relative: with the default 150 for each column every column gets a third;
		// saved widths of 200, 100 and 100 give a half and two quarters.
		parent.setLayout(colLayout);

		cols[0] = new TableViewerColumn(tableViewer, SWT.NONE);
		cols[0].getColumn().setText("Domain");
		colLayout.setColumnData(cols[0].getColumn(), new ColumnWeightData(getColumnWeight(0)));

		cols[1] = new TableViewerColumn(tableViewer, SWT.NONE);
		cols[1].getColumn().setText("Version");
		colLayout.setColumnData(cols[1].getColumn(), new ColumnWeightData(getColumnWeight(1)));

		cols[2] = new TableViewerColumn(tableViewer, SWT.NONE);
		cols[2].getColumn().setText("Full scoped name");
		colLayout.setColumnData(cols[2].getColumn(), new ColumnWeightData(getColumnWeight(2)));

		parent.setLayout(colLayout);

		return cols;
	}

	private void setLabelProviders(final TableViewerColumn[] cols) {
		colDomainLabelProvider = new DomainLabelProvider(observableMaps);
		// Each column gets its own label provider, all sharing the same observable maps.
		cols[0].setLabelProvider(new DomainLabelProvider(observableMaps));

		cols[1].setLabelProvider(new BaselineLabelProvider(observableMaps));

		cols[2].setLabelProvider(new FullScopeNameLabelProvider(observableMaps));
	}

	/**
	 * Erzeugt Spaltensorter für die angegebenen Tabellenspalten.
	 *
	 * @param cols die Spalten, für die der Sorter erzeugt werden soll
	 * @return erzeugte Sorter
	 */
	private TableColumnSorter[] createColumnSorter(TableViewerColumn[] cols) {
		TableColumnSorter[] tableColumnSorter = new TableColumnSorter[3];

		// Array positions match the column indexes, because the saved sort column index is used
		// directly as an index into this array.
		tableColumnSorter[0] = new DomainNameColumnSorter(tableViewer, cols[0].getColumn());
		tableColumnSorter[1] = new BaselineNameColumnSorter(tableViewer, cols[1].getColumn());
		tableColumnSorter[2] = new DomainFullNameColumnSorter(tableViewer, cols[2].getColumn());

		return tableColumnSorter;
	}

	/**
	 * Setzen der Sortersettings und Hinzufügen von Sortklicklistener auf den Kopfzeilen.
	 *
	 * @param tableColumnSorter
	 * @param cols
	 */
	private void configureColumnSorterSettings(TableColumnSorter[] tableColumnSorter, TableViewerColumn[] cols) {
		/* Einlesen der Sortereinstellungen */
		try {
			// When a key is missing, getInt fails with NumberFormatException and the Domain column
			// is sorted ascending instead.
			tableColumnSorter[settings.getInt(TABLE_SORT_COLUMN)].activate(settings.getInt(TABLE_SORT_DIRECTION));
		} catch (NumberFormatException e) {
			tableColumnSorter[0].activate(SWT.UP);
		}

		/* Sortereinstellungen speichern */
		SelectionListener sortListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				Table table = tableViewer.getTable();

				IDialogSettings editorSettings = settings;
				// The column index is stored only while a sort column is set; the direction is
				// stored on every header click.
				if (table.getSortColumn() != null) {
					editorSettings.put(TABLE_SORT_COLUMN, table.indexOf(table.getSortColumn()));
				}

				editorSettings.put(TABLE_SORT_DIRECTION, table.getSortDirection());
			}
		};
		for (TableViewerColumn column : cols) {
			column.getColumn().addSelectionListener(sortListener);
		}
	}

	/**
	 * Hinzufügen eines ControlAdapters zur Spaltenbreitenänderung, um neue Spaltenbreiten in den Settings zu speichern.
	 *
	 * @param cols
	 */
	private void configureColumnWidthSettings(TableViewerColumn[] cols) {
		// One listener is shared by all three columns; a resize of any one of them rewrites all
		// three widths.
		ControlAdapter widthListener = new ControlAdapter() {
			@Override
			public void controlResized(ControlEvent e) {
				Table table = tableViewer.getTable();

				IDialogSettings editorSettings = settings;
				editorSettings.put(DOMAIN_COLUMN_WIDTH, table.getColumn(0).getWidth());
				editorSettings.put(VERSION_COLUMN_WIDTH, table.getColumn(1).getWidth());
				editorSettings.put(FSN_COLUMN_WIDTH, table.getColumn(2).getWidth());
			}
		};
		for (TableViewerColumn column : cols) {
			column.getColumn().addControlListener(widthListener);
		}
	}

	/**
	 * Hilfsmethode zum Einlesen der Spaltenbreite der angegebenen Tabellenspalte.
	 *
	 * @param column
	 * @return die eingelesene Spaltenbreite
	 */
	private int getColumnWeight(int column) {
		// 150 is kept when the stored value is missing or not a number, and for any index other
		// than 0 to 2.
		int weight = 150;
		try {
			switch (column) {
			case 0:
				weight = settings.getInt(DOMAIN_COLUMN_WIDTH);
				break;
			case 1:
				weight = settings.getInt(VERSION_COLUMN_WIDTH);
				break;
			case 2:
				weight = settings.getInt(FSN_COLUMN_WIDTH);
				break;
			default:
				break;
			}
		} catch (NumberFormatException e) {
			// keine Behandlung
		}
		return weight;
	}

	@Override
	public String getPreferredPerspectiveId() {
		return "perspective.admin.configPerspective";
	}

	@Override
	protected void saveContents(IProgressMonitor monitor) throws ExamException, RemoteException {
		// A read-only configuration is not sent; the monitor is cancelled and the editor stays
		// dirty.
		if (!isWritable()) {
			Log.logger(this).error("ModelConfiguration is read-only. Cannot save.");
			monitor.setCanceled(true);
			return;
		}

		// Every line needs an own or inherited baseline; otherwise an error dialog is shown and
		// saving is cancelled.
		if (!allVersionsFilled()) {
			String[] buttons = new String[] { "OK" };
			MessageDialog confirmBox = new MessageDialog(RCPTools.getActiveShell(), "Save ModelConfiguration", null,
					"Saving is not possible, because the ModelConfiguration contains Domains without an assigned Baseline.", MessageDialog.ERROR,
					buttons, 0);
			confirmBox.open();
			monitor.setCanceled(true);
			return;
		}

		// The cast matches isWritable, which returned true only for an MCModelConfigurationTO.
		final MCModelConfigurationTO mcTO = (MCModelConfigurationTO) modelTO;
		// The server returns a new lock version, which is stored on the configuration right after
		// saving.
		final int lockVersion = ExamServerRepo.INSTANCE.srv().modelcfg().save(mcTO, modelCTO.getContainedObjectsPool());
		mcTO.setLockVersion(lockVersion);

		// Clears the dirty state and fires the property change, then notifies listeners that the
		// configuration was modified.
		dirty = false;
		firePropertyChange(PROP_DIRTY);

		ObjectChangedNotifier.notifyObjectModified(modelTO);
	}

	@Override
	public void setFocus() {
		if (tableViewer != null) {
			tableViewer.getTable().setFocus();
		}
	}

	/**
	 * Checks if this ModelConfiguration (the corresponding TO) containts the specified Domain.
	 *
	 */
	public boolean containsDomain(ModelDomainBrowserTO domain) {
		// Matches lines whose domain equals the given one, skipping lines without a domain; false
		// when nothing is loaded.
		if (modelTO == null) {
			return false;
		}

		EList<MCConfigLineTO> lines = modelTO.getLines();
		for (MCConfigLineTO lineTO : lines) {
			ModelDomainBrowserTO vcDomain = lineTO.getDomain();
			if (vcDomain != null && vcDomain.equals(domain)) {
				return true;
			}
		}

		return false;
	}

	public boolean containsDomain(DomainBaselineBrowserTO baseline) {
		if (modelTO == null) {
			return false;
		}

		EList<MCConfigLineTO> lines = modelTO.getLines();
		for (MCConfigLineTO lineTO : lines) {
			ModelDomainBrowserTO vcDomain = lineTO.getDomain();
			// Matches by id: a line's domain id against the baseline's domain id.
			if (vcDomain != null && vcDomain.getId().equals(baseline.getDomainId())) {
				return true;
			}
		}

		return false;
	}

	public MCVersionConfigurationTO getModelConfiguration() {
		return modelTO;
	}

	/**
	 * Gibt die ContainedObjectsPool zurueck.
	 */
	public EList<ObjectTO> getCtoObjectPool() {
		// Null when no container was loaded.
		return modelCTO != null ? modelCTO.getContainedObjectsPool() : null;
	}

	@Override
	public void dispose() {
		// The flag is set first; each map is unregistered from this editor and disposed before the
		// superclass disposes.
		hasDisposed = true;
		for (IObservableMap map : observableMaps) {
			map.removeMapChangeListener(this);
			map.dispose();
		}
		super.dispose();
	}

	public boolean allVersionsFilled() {
		// Without a loaded configuration this is false, which also blocks saving.
		if (modelTO == null) {
			return false;
		}

		EList<MCConfigLineTO> lines = modelTO.getLines();
		for (MCConfigLineTO lineTO : lines) {
			// Bedenken: welche Konsequenzen hätte es wenn die Zeile von ModelDomain und BaseDomain ergänzt wäre?
			// Was wenn diese - aus welchen Gründen auch immer - nicht initialisiert wäre (null)?
			if (lineTO.getBaseline() == null && lineTO.getInheritedBaseline() == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Gets called when a Versions their selection has changed.
	 */
	public void handleMapChange(MapChangeEvent event) {
		// wird durch MapChangeEvent über alle Versionen
		// jedoch nur für eine Version getriggert (aktuelle Auswahl)
		if (!isDirty()) {
			// Runs only while the editor is clean; any changed, added or removed key in an
			// observed map marks it dirty, and rows added to or removed from the table also count.
			int changeCount = event.diff.getChangedKeys().size();
			int addCount = event.diff.getAddedKeys().size();
			int removeCount = event.diff.getRemovedKeys().size();
			if (changeCount > 0 || addCount > 0 || removeCount > 0) {
				setDirty();
			}
		}
	}

	/**
	 * Ob der Editor bereits geschlossen wurde.
	 */
	public boolean hasDisposed() {
		return hasDisposed;
	}

	@Override
	protected String getElementType() {
		return EnumPresentationUtil.getEnglishText(ElementKind.MODEL_CONFIGURATION);
	}

	@Override
	public ModelElementTO getLinkedElement() {
		// This editor has no linked model element.
		return null;
	}

	@Override
	public boolean isWritable() {
		// False when nothing is loaded; otherwise the same rule as isCanEdit.
		if (modelTO != null) {
			return isCanEdit(modelTO);
		}
		return false;
	}

	public MCConfigLineTO[] getSelection() {
		// Every selected element is cast to a configuration line; an empty selection gives an
		// empty array.
		final Object[] objs = tableViewer.getStructuredSelection().toArray();

		final MCConfigLineTO[] linesTO = new MCConfigLineTO[objs.length];
		for (int i = 0; i < objs.length; i++) {
			linesTO[i] = (MCConfigLineTO) objs[i];
		}
		return linesTO;
	}

	/** Gibt zurueck, ob die Konfiguration eine bearbeitbare ModelConfiguration ist */
	public static boolean isCanEdit(MCVersionConfigurationTO vcTO) {
		// True only for a model configuration that reports it can be edited; release
		// configurations and other types always give false.
		if (vcTO instanceof MCModelConfigurationTO && ((MCModelConfigurationTO) vcTO).isCanEdit()) {
			return true;
		}
		return false;
	}

}
