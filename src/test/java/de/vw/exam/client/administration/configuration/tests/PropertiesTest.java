/*
 * Drives the Properties view from the model and release configuration browsers in a UI test. Each
 * test selects a configuration with show(), which selects its element, opens the view and picks a
 * tab. It then reads or pokes the SWT controls that the tab shows, and checks the outcome both in
 * the widgets and in objects loaded through server(). User actions are simulated with
 * notifyListeners followed by spin(), so listeners run before asserting. Dialogs are handled by
 * onDialog, which must be armed before the click that opens them.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.shared.ws1.basetypes.Encoding;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ConfigurationBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;
import de.vw.exam.shared.ws1.properties.VCInheritanceTO;
import de.vw.exam.shared.ws1.vcontrol.VCModelConfigDetailPropertiesTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Properties view's sections of a model or release configuration selected in its browser. */
class PropertiesTest {

	/**
	 * Tab id passed to setSelectedTab; the other tabs are named inline.
	 */
	private static final String DETAILS = "tab.configuration.details";

	@BeforeEach
	void setUp() throws Exception {
		// Every test starts from reset(); sectionsNeedThePropertiesRight calls it again with
		// altered DATA.
		reset();
	}

	/** Sandbox starts without a group; saving an encoding keeps it so. */
	@Test
	void modelConfigDetailsSaveEncodingAndGroup() throws Exception {
		BasicBrowserView browser = view(MC_BROWSER);
		TabbedPropertySheetPage sheet = show(browser, "Sandbox", DETAILS);
		assertEquals("bmeyer", texts(sheet).get(0));
		assertFalse(texts(sheet).get(1).isEmpty());
		// controls() returns visible combos in tree order, so index 0 is the encoding and index 1
		// the group only while the section keeps that layout.
		CCombo encoding = controls(sheet, CCombo.class).get(0);
		CCombo group = controls(sheet, CCombo.class).get(1);
		assertEquals("", group.getText());

		// A programmatic select sends no Selection event in SWT, hence the explicit fire on the
		// next line.
		encoding.select(List.of(encoding.getItems()).indexOf("UTF_8"));
		fire(encoding, SWT.Selection);
		assertEquals(Encoding.UTF_8, details("mc4").getPythonFileEncoding());
		assertNull(details("mc4").getGroup());

		// setText plus DefaultSelection stands for typing a value and pressing Enter.
		group.setText("Brakes");
		fire(group, SWT.DefaultSelection);
		assertEquals("Brakes", details("mc4").getGroup());
		// The group shows up as an extra level in the browser path.
		assertTrue(paths(browser).contains("DemoProject/Brakes/Sandbox"), paths(browser).toString());

		// read-only: an inherited encoding (Engine Nightly), no edit right (Gearbox Check)
		for (String name : List.of("Engine Nightly", "Gearbox Check")) {
			sheet = show(browser, name, DETAILS);
			// If a sheet shows no combos, this loop asserts nothing for that configuration.
			for (CCombo combo : controls(sheet, CCombo.class)) {
				assertFalse(combo.isEnabled(), name);
			}
		}
	}

	@Test
	void releaseConfigDetailsAreShownReadOnly() throws Exception {
		TabbedPropertySheetPage sheet = show(view(RC_BROWSER), "Release 1", DETAILS);
		List<String> texts = texts(sheet);
		assertEquals("UTF-8", texts.get(0));
		assertTrue(texts.get(1).contains("EngineSuite"), texts.get(1));
		assertEquals("asmith", texts.get(3));
		assertEquals("asmith", texts.get(7));
		// Only the check-style button is wanted, since push buttons are Buttons too; get() throws
		// if there is none.
		Button locked = controls(sheet, Button.class).stream().filter(b -> (b.getStyle() & SWT.CHECK) != 0)
				.findFirst().get();
		assertTrue(locked.getSelection());
		assertFalse(locked.isEnabled());
		assertTrue(controls(sheet, Text.class).stream().noneMatch(Text::getEditable));
		assertTrue(controls(sheet, CCombo.class).isEmpty());

		sheet = show(view(RC_BROWSER), "Release 2", DETAILS); // not locked
		assertEquals("cp1252", texts(sheet).get(0));
		assertEquals(List.of("", ""), texts(sheet).subList(6, 8)); // lock date and locker
		// locked is still the check box found for Release 1, so this passes only if the section
		// reuses its widgets for the new selection.
		assertFalse(locked.getSelection());
	}

	@Test
	void relationsAddAndRemoveParents() throws Exception {
		TabbedPropertySheetPage sheet = show(view(MC_BROWSER), "Engine Base", "tab.configuration.relations");
		// The second table lists children, the first one parents.
		assertEquals(List.of("Engine Nightly"), labels(controls(sheet, Table.class).get(1).getItems()));
		sheet = show(view(MC_BROWSER), "Engine Nightly", "tab.configuration.relations");
		Table parents = controls(sheet, Table.class).get(0);
		assertEquals(List.of("Engine Base"), labels(parents.getItems()));
		List<String> offered = new ArrayList<>();
		// Armed before the Add click, because that click blocks in the dialog's own event loop
		// until OK is pressed.
		onDialog(dialog -> {
			Tree tree = controls(dialog, Tree.class).get(0);
			// Expanding first lets lazily filled nodes create their children before labels are
			// collected.
			expand(tree.getItems());
			collectLabels(tree.getItems(), offered);
			TreeItem sandbox = item(tree.getItems(), "Sandbox");
			tree.setSelection(sandbox);
			Event event = new Event();
			// The listener reads the selected item from event.item, not from the tree.
			event.item = sandbox;
			tree.notifyListeners(SWT.Selection, event);
			button(dialog, "OK").notifyListeners(SWT.Selection, null);
			return true;
		});
		click(sheet, "Add");
		assertFalse(offered.contains("Engine Nightly"), offered.toString());
		assertFalse(offered.contains("Engine Base"), offered.toString());
		assertTrue(offered.containsAll(List.of("Gearbox Check", "Sandbox")), offered.toString());
		// mc2 now has both the old and the new parent, in the order the server returns them.
		assertEquals(List.of("mc1", "mc4"), parents("mc2"));

		parents.setSelection(labels(parents.getItems()).indexOf("Engine Base"));
		click(sheet, "Remove");
		assertEquals(List.of("mc4"), parents("mc2"));
		assertEquals(List.of("Sandbox"), labels(parents.getItems()));
	}

	@Test
	void rightsAddToggleAndRemoveAssignees() throws Exception {
		BasicBrowserView browser = view(MC_BROWSER);
		TabbedPropertySheetPage sheet = show(browser, "Engine Base", "tab.configuration.rights");
		Table table = controls(sheet, Table.class).get(0);
		assertEquals(List.of("Reviewers", "John Doe"), labels(table.getItems()));
		List<String> offered = new ArrayList<>();
		onDialog(dialog -> {
			Table list = controls(dialog, Table.class).get(0);
			if (list.getItemCount() == 0) {
				// Returning false makes onDialog poll again 50 ms later.
				return false; // filled by a job
			}
			offered.addAll(labels(list.getItems()));
			list.setSelection(offered.indexOf("Bernd Meyer (bmeyer)"));
			list.notifyListeners(SWT.Selection, new Event());
			button(dialog, "OK").notifyListeners(SWT.Selection, null);
			return true;
		});
		click(sheet, "Add...");
		// The exact list, including order, is what the dialog offered.
		assertEquals(List.of("Anna Smith (asmith)", "Bernd Meyer (bmeyer)", "Integrators"), offered);
		// Maps subject id to its edit flag; Map equality ignores order.
		assertEquals(Map.of("u1", true, "g2", false, "u3", false), rights("mc1"));

		check(table, "Bernd Meyer", true);
		assertEquals(Map.of("u1", true, "g2", false, "u3", true), rights("mc1"));

		// sortable: by name descending, then by the edit right
		table.getColumn(1).notifyListeners(SWT.Selection, null);
		// labels() reads column 1 here because the table has more than one column.
		assertEquals(List.of("John Doe", "Bernd Meyer", "Reviewers"), labels(table.getItems()));
		table.getColumn(0).notifyListeners(SWT.Selection, null);
		// After sorting by column 0, the first row's name column must be Reviewers.
		assertEquals("Reviewers", table.getItem(0).getText(1));

		table.setSelection(labels(table.getItems()).indexOf("John Doe"));
		click(sheet, "Remove");
		assertEquals(Map.of("g2", false, "u3", true), rights("mc1"));
		// Inspects the element the browser still holds; the message appears if it still reports
		// the edit right.
		assertFalse(((ModelConfigBrowserTO) element(browser, "Engine Base")).isCanEdit(), "browser not refreshed");
	}

	/** The last editor cannot be unchecked or removed, nor can all assignees be removed. */
	@Test
	void rightsKeepAnEditor() throws Exception {
		TabbedPropertySheetPage sheet = show(view(MC_BROWSER), "Engine Base", "tab.configuration.rights");
		Table table = controls(sheet, Table.class).get(0);
		// Armed before the action so the message box that pops up is answered and recorded in
		// seen.
		List<String> seen = answer("OK");
		check(table, "John Doe", false);
		assertEquals(List.of("Operation not allowed"), seen);
		// The rejected uncheck leaves the row checked.
		assertTrue(table.getItem(labels(table.getItems()).indexOf("John Doe")).getChecked());

		// First case selects rows 0 and 1, every assignee; second selects only the editor's row.
		for (int[] rows : new int[][] { { 0, 1 }, { labels(table.getItems()).indexOf("John Doe") } }) {
			seen = answer("OK");
			table.setSelection(rows);
			click(sheet, "Remove");
			assertEquals(List.of("Operation not allowed"), seen);
		}
		// Neither rejected removal reached the server.
		assertEquals(Map.of("u1", true, "g2", false), rights("mc1"));
	}

	/** A user without the right (the Properties view opened afresh, and closed for the next tests). */
	@Test
	void sectionsNeedThePropertiesRight() throws Exception {
		// Hidden first so the view is created anew under the reduced rights.
		page().hideView(page().findView(IPageLayout.ID_PROP_SHEET));
		// Drops PROPERTIES_GENERAL from the pipe-separated data; without that token the data stays
		// unchanged.
		reset(DATA.replace("|PROPERTIES_GENERAL,", "|"));
		try {
			for (String[] browserAndName : new String[][] { { MC_BROWSER, "Engine Base" }, { RC_BROWSER, "Release 1" } }) {
				BasicBrowserView browser = view(browserAndName[0]);
				select(browser, browser.getViewer(), element(browser, browserAndName[1]));
				TabbedPropertySheetPage sheet = sheet();
				// No selected tab means the view offered no sections.
				assertNull(sheet.getSelectedTab(), browserAndName[1]);
				assertTrue(controls(sheet, Text.class).isEmpty() && controls(sheet, Table.class).isEmpty());
			}
		} finally {
			// Closed again so later tests reopen it under their own reset data.
			page().hideView(page().findView(IPageLayout.ID_PROP_SHEET));
		}
	}

	private static VCModelConfigDetailPropertiesTO details(String id) throws Exception {
		return (VCModelConfigDetailPropertiesTO) server().modelcfg().loadDetailPropertiesTO(id);
	}

	private static List<String> parents(String id) throws Exception {
		List<String> ids = new ArrayList<>();
		for (VCInheritanceTO relation : server().modelcfg().loadRelationProperties(id).getRelations()) {
			// Only outgoing relations name parents; incoming ones are children.
			if (!relation.isIncoming()) {
				for (ConfigurationBrowserTO parent : relation.getReferenced()) {
					ids.add(parent.getId());
				}
			}
		}
		return ids;
	}

	private static Map<String, Boolean> rights(String id) throws Exception {
		// A subject listed twice keeps its last flag.
		Map<String, Boolean> rights = new TreeMap<>();
		for (VCAssignedSubjectTO assignee : server().modelcfg().loadRightsProperties(id).getRights()) {
			rights.put(assignee.getSubject().getId(), assignee.isCanEdit());
		}
		return rights;
	}

	private static TabbedPropertySheetPage sheet() throws Exception {
		// VIEW_VISIBLE shows the view without activating it, so the browser keeps its selection;
		// spin lets the sheet catch up.
		PropertySheet sheet = (PropertySheet) page().showView(IPageLayout.ID_PROP_SHEET, null,
				IWorkbenchPage.VIEW_VISIBLE);
		spin();
		return (TabbedPropertySheetPage) sheet.getCurrentPage();
	}

	/** Selects the element labelled so in the browser and shows the tab of the Properties view. */
	private static TabbedPropertySheetPage show(BasicBrowserView browser, String label, String tab) throws Exception {
		select(browser, browser.getViewer(), element(browser, label));
		TabbedPropertySheetPage sheet = sheet();
		// spin after choosing the tab lets its sections create their controls.
		sheet.setSelectedTab(tab);
		spin();
		return sheet;
	}

	/** The browser's configuration of the name (an item's label may lag behind its element while decorated). */
	private static Object element(BasicBrowserView browser, String name) {
		// expandAll creates nested items; waitUntil repeats the search until the element appears,
		// and the one-slot array carries it out of the lambda.
		browser.getViewer().expandAll();
		Object[] found = new Object[1];
		waitUntil(name, () -> (found[0] = element(browser.getViewer().getTree().getItems(), name)) != null);
		return found[0];
	}

	private static Object element(TreeItem[] items, String name) {
		for (TreeItem item : items) {
			// Matches the element's name rather than the item text, since a decorated label may
			// lag.
			Object found = item.getData() instanceof ConfigBrowserTO && name.equals(((ConfigBrowserTO) item.getData()).getName())
					? item.getData() : element(item.getItems(), name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static List<String> texts(TabbedPropertySheetPage sheet) {
		// Values of visible Text controls in tree order, so tests address fields by index.
		return controls(sheet, Text.class).stream().map(Text::getText).toList();
	}

	/** Presses the enabled button with the text on the shown tab. */
	private static void click(TabbedPropertySheetPage sheet, String text) {
		// Disabled buttons are skipped; get() throws if no enabled button has the text.
		controls(sheet, Button.class).stream().filter(b -> b.isEnabled() && b.getText().equals(text)).findFirst()
				.get().notifyListeners(SWT.Selection, null);
		spin();
	}

	/** Clicks the check box of the table's row with the text, as the user does. */
	private static void check(Table table, String text, boolean checked) {
		TableItem item = table.getItem(labels(table.getItems()).indexOf(text));
		// setChecked fires nothing; the event with detail CHECK and item set is what the table's
		// listener reacts to.
		item.setChecked(checked);
		Event event = new Event();
		event.item = item;
		event.detail = SWT.CHECK;
		table.notifyListeners(SWT.Selection, event);
		spin();
	}

	private static void fire(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
		spin();
	}

	/** Runs the action on the next dialog that opens, again later until it returns true. */
	private static void onDialog(Predicate<Shell> action) {
		// Display.getCurrent() is only non-null on the UI thread, where the test runs.
		Display display = Display.getCurrent();
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell dialog = display.getActiveShell();
			// No shell, the workbench shell, or a false result reschedules the poll; it keeps
			// polling until the action returns true.
			if (dialog == null || dialog == main || !action.test(dialog)) {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	private static List<String> labels(Item[] items) {
		List<String> labels = new ArrayList<>();
		for (Item item : items) {
			// Multi-column table rows are read from column 1, other items from their own text.
			labels.add(item instanceof TableItem && ((TableItem) item).getParent().getColumnCount() > 1
					? ((TableItem) item).getText(1) : item.getText());
		}
		return labels;
	}

	private static void expand(TreeItem[] items) {
		for (TreeItem item : items) {
			Event event = new Event();
			event.item = item;
			item.getParent().notifyListeners(SWT.Expand, event);
			// setExpanded sends no Expand event, so the event is sent by hand first.
			item.setExpanded(true);
			expand(item.getItems());
		}
	}

	private static void collectLabels(TreeItem[] items, List<String> labels) {
		for (TreeItem item : items) {
			labels.add(item.getText());
			collectLabels(item.getItems(), labels);
		}
	}

	/**
	 * Depth-first; returns the first match or null.
	 */
	private static TreeItem item(TreeItem[] items, String label) {
		for (TreeItem item : items) {
			TreeItem found = label.equals(item.getText()) ? item : item(item.getItems(), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The visible controls of the type on the page or in the dialog, in tree order. */
	private static <T extends Control> List<T> controls(Object root, Class<T> type) {
		List<T> found = new ArrayList<>();
		// A property page is searched from its control, a dialog from its shell.
		collect(root instanceof TabbedPropertySheetPage ? ((TabbedPropertySheetPage) root).getControl()
				: (Control) root, type, found);
		return found;
	}

	private static <T extends Control> void collect(Control control, Class<T> type, List<T> found) {
		// An invisible control is skipped with its whole subtree, which keeps controls of hidden
		// tabs out.
		if (!control.isVisible()) {
			return;
		}
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				collect(child, type, found);
			}
		}
	}
}
