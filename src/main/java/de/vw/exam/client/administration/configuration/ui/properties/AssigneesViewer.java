package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.ui.provider.EmptyLabelProvider;
import de.vw.exam.client.common.ui.viewer.NotGrowingTableColumnLayout;
import de.vw.exam.client.common.ui.viewer.TableColumnSorter;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.layout.TableColumnLayout;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * This class manages a checkable table where objects can be added and removed.
 */
public class AssigneesViewer {

	/**
	 * Keys in the dialog settings for the sort column index and direction.
	 * saveSortColumnAndDirection writes them and createColumns reads them back.
	 */
	private static final String SORT_COLUMN = "SORT_COLUMN";
	private static final String SORT_DIRECTION = "SORT_DIRECTION";
	
	/** Table viewer to represent the list of assignees */
	protected CheckboxTableViewer viewer;
	/** Button to add assignees */
	private Button add;
	/** Button to remove assignees */
	protected Button remove;
	protected IDialogSettings settings;
	/** Listeners who will be notified if objects are added or removed */
	private ListenerList addRemoveListeners = new ListenerList();
	private MCDisableCheckboxListener disableListener;
	private EditCheckboxListener manageCheckboxListener;

	/**
	 * Creates a new assignees viewer
	 * @param assignedEditRightChangedListener the listener who will be notified if the assignee checkbox changed
	 * @param parent the parent composite
	 * @param settings session dialog settings
	 */
	public AssigneesViewer(IAssignedEditRightChangedListener assignedEditRightChangedListener, Composite parent, IDialogSettings settings) {
		this.settings = settings;
		Composite clientArea = new Composite(parent, SWT.NONE);
		clientArea.setLayout(new GridLayout(2, false));
		clientArea.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createControls(assignedEditRightChangedListener, clientArea);
		createButtons(clientArea);
	}

	/**
	 * Creates the controls
	 * @param assignedEditRightChangedListener the listener who will be notified if the assignee checkbox changed
	 * @param clientArea the client area composite
	 */
	private void createControls(IAssignedEditRightChangedListener assignedEditRightChangedListener, Composite clientArea) {
		Composite tableComp = new Composite(clientArea, SWT.NONE);
		// The table spans both rows of the first grid column, so the Add and Remove buttons stack
		// beside it in the second column.
		tableComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2));
		TableColumnLayout layout = new NotGrowingTableColumnLayout();
		tableComp.setLayout(layout);
		Table table = new Table(tableComp, SWT.MULTI | SWT.FULL_SELECTION | SWT.CHECK | SWT.BORDER);
		// The table starts editable: only the manage listener is attached here. The disable
		// listener is built but only attached by enableDisableControls(true).
		manageCheckboxListener = new EditCheckboxListener(assignedEditRightChangedListener, table );
		table.addListener(SWT.Selection, manageCheckboxListener);
		disableListener = new MCDisableCheckboxListener(table);
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		viewer = new CheckboxTableViewer(table);
		viewer.setContentProvider(ArrayContentProvider.getInstance());

		viewer.setCheckStateProvider(new MemberCheckStateProvider());
		viewer.getTable().addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				// Delete only removes while the Remove button is enabled, so read-only mode also
				// blocks removal from the keyboard.
				if (e.keyCode == SWT.DEL && remove.isEnabled()) {
					remove();
				}
			}
		});

		createColumns(layout);
	}

	/**
	 * Creates the tables columns
	 * @param layout the table layout
	 */
	private void createColumns(TableColumnLayout layout) {
		// Sorter indexes follow column creation order (0 Manage, 1 User/Group/Circle), which is
		// the table index stored under SORT_COLUMN.
		TableColumnSorter[] sorter = new TableColumnSorter[4];
		TableViewerColumn manageCol = new TableViewerColumn(viewer, SWT.NONE);
		manageCol.getColumn().setText("Manage");
		manageCol.setLabelProvider(new EmptyLabelProvider());
		layout.setColumnData(manageCol.getColumn(), new ColumnWeightData(1));
		sorter[0] = new EditTableColumnSorter(viewer, manageCol.getColumn());

		TableViewerColumn userCol = new TableViewerColumn(viewer, SWT.NONE);
		userCol.getColumn().setText("User/Group/Circle");
		userCol.setLabelProvider(new UserGroupLabelProvider());
		layout.setColumnData(userCol.getColumn(), new ColumnWeightData(5));

		sorter[1] = new TableColumnSorter(viewer, userCol.getColumn()) {
			@Override
			protected int doCompare(Viewer tableViewer, Object e1, Object e2) {
				VCAssignedSubjectTO a1 = (VCAssignedSubjectTO)e1;
				VCAssignedSubjectTO a2 = (VCAssignedSubjectTO)e2;
				// Subjects that are not users get an empty name, so they compare equal to each
				// other and before every user name.
				return getName(a1).compareToIgnoreCase(getName(a2));
			}
		};

		// getInt throws NumberFormatException when no value is stored yet. In that case sorting
		// falls back to the user column, ascending.
		try {
			sorter[settings.getInt(SORT_COLUMN)].activate(settings.getInt(SORT_DIRECTION));
		} catch (NumberFormatException e) {
			sorter[1].activate(SWT.UP);
		}
	}
	
	/**
	 * Gets the name of the given assignee
	 * @param assignee the assignee
	 * @return the name
	 */
	protected static String getName(VCAssignedSubjectTO assignee) {
		// Only UserBrowserTO subjects get a name; every other subject yields the empty string.
		String text = "";
		AdminObjectTO subject = assignee.getSubject();
		if (subject instanceof UserBrowserTO) {
			UserBrowserTO user = (UserBrowserTO)subject ;
			text = UsernameUtil.getFullName(user);
		}
		return text;
	}

	/**
	 * Creates the buttons
	 * @param parent the parent composite
	 */
	private void createButtons(Composite parent) {
		add = new Button(parent, SWT.PUSH);
		add.setText("Add...");
		add.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		add.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				add();
			}
		});
		remove = new Button(parent, SWT.PUSH);
		remove.setText("Remove");
		remove.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
		remove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				remove();
			}
		});
	}

	/**
	 * Notifies all listeners that the add button has been pressed
	 */
	protected void add() {
		// add() only notifies listeners; the listeners add the objects themselves. Entries that
		// are not IAddRemoveListener are skipped.
		for (Object obj :  addRemoveListeners.getListeners()) {
			if (obj instanceof IAddRemoveListener) {
				IAddRemoveListener listener = (IAddRemoveListener)obj;
				listener.add();
			}
		}
	}

	/**
	 * Add objects
	 * @param toBeAdded the objects to be added
	 * @param target the target collection
	 */
	public void addObjects(List<? extends AdminObjectTO> toBeAdded, Collection<VCAssignedSubjectTO> target) {
		// Subject ids already in target are collected so that no subject is added twice.
		Set<String> alreadyContained = new HashSet<String>(target.size());
		for (VCAssignedSubjectTO assignee:target)
			alreadyContained.add(assignee.getSubject().getId());
		addObjectsImpl(toBeAdded, target, alreadyContained);
	}

	/**
	 * Add objects
	 * @param toBeAdded the objects to be added
	 * @param target the target collection
	 * @param alreadyContained a set with current objects to avoid double contained objects
	 */
	private static void addObjectsImpl(List<? extends AdminObjectTO> toBeAdded, Collection<VCAssignedSubjectTO> target, Set<String> alreadyContained) {
		for (AdminObjectTO obj : toBeAdded) {
			// Set.add returns false for an id it already holds, so this also drops duplicates
			// within toBeAdded. Target is changed in place; the viewer is not refreshed here.
			if (alreadyContained.add(obj.getId())) {
				target.add(createAssignee(obj));
			}
		}
	}

	/**
	 * Create an assignee
	 * @param obj the object the assignee will represent
	 * @return the assignee
	 */
	public static VCAssignedSubjectTO createAssignee(AdminObjectTO obj) {
		VCAssignedSubjectTO assignee = PropertiesMeta.FACTORY.createVCAssignedSubjectTO();
		// New assignees start without the edit right, so their Manage checkbox starts unchecked.
		assignee.setCanEdit(false);
		assignee.setSubject(obj);
		return assignee;
	}

	/**
	 * Notifies all listeners that the remove button has been pressed
	 */
	protected void remove() {
		for (Object obj :  addRemoveListeners.getListeners()) {
			if (obj instanceof IAddRemoveListener) {
				IAddRemoveListener listener = (IAddRemoveListener)obj;
				listener.remove();
			}
		}
	}

	/**
	 * Adds a listener that is notified if objects are added or removed
	 * @param listener the listener
	 */
	public void addAddRemoveListener(IAddRemoveListener listener) {
		addRemoveListeners.add(listener);
	}

	/**
	 * Removes a listener that is notified if objects are added or removed
	 * @param listener the listener
	 */
	public void removeAddRemoveListener(IAddRemoveListener listener) {
		addRemoveListeners.remove(listener);
	}

	/**
	 * Saves the sort column and direction
	 */
	public void saveSortColumnAndDirection() {
		Table table = viewer.getTable();
		// With no sort column only the direction is stored, and any earlier stored column index
		// stays in place.
		if (table.getSortColumn() != null)
			settings.put(SORT_COLUMN, table.indexOf(table.getSortColumn()));
		settings.put(SORT_DIRECTION, table.getSortDirection());
	}

	/**
	 * Disables or enables the add and remove button and the associate checkboxes depending on the given readOnly flag.
	 * @param readOnly when true checkbox is not shown and cannot be edited but the corresponding image is displayed. when false checked is shown and can be edited.
	 */
	public void enableDisableControls(boolean readOnly) {
		add.setEnabled(!readOnly);
		remove.setEnabled(!readOnly);
		Table table = viewer.getTable();
		
		// If the disable listener is missing, it is created here before it is attached.
		if (disableListener == null)
			disableListener = new MCDisableCheckboxListener(table);
		
		// Both listeners are removed before one is added back, so repeated calls leave exactly one
		// of them registered. SWT does not drop duplicate registrations.
		table.removeListener(SWT.Selection, manageCheckboxListener);
		table.removeListener(SWT.Selection, disableListener);
		if (readOnly) {
			table.addListener(SWT.Selection, disableListener);
		} else {
			table.addListener(SWT.Selection, manageCheckboxListener);
		}
	}

	/**
	 * Gets the checkboxtableviewer
	 * @return the checkboxtableviewer
	 */
	public CheckboxTableViewer getViewer() {
		return viewer;
	}
}
