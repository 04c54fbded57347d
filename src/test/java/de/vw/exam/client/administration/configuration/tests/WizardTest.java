/*
 * Tests the wizards by opening them through the newWizard command with a browser selection,
 * filling their pages by label text and pressing Finish. It then checks both the browser trees and
 * the server's objects. Because a wizard runs a modal loop, dialog schedules an SWT timer before
 * the opener runs and performs the test steps from inside that loop; finish and refused handle
 * follow-up dialogs the same way. Controls are found by walking the widget tree: next finds one a
 * set number of siblings after a label, while button, rows and pick find buttons, table rows and
 * tree items. Each test starts from reset(), so the server holds TestSupport.DATA.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The wizards, opened through the org.eclipse.ui.newWizard command as the menus open them. */
class WizardTest {

	/**
	 * Prefix of the wizard ids; the short name a test passes, e.g. newBranch, is appended.
	 */
	private static final String WIZARD = "de.vw.exam.client.administration.configuration.wizard.";

	@BeforeEach
	void setUp() throws Exception {
		reset();
	}

	@Test
	void newModelConfiguration() throws Throwable {
		BasicBrowserView browser = view(MC_BROWSER);
		// The selected group is what the first page's group field is expected to show below.
		select(browser, browser.getViewer(), find(browser, "Powertrain"));
		wizard("newModelConfig", (shell, page) -> {
			assertEquals("Powertrain", next(page.get(), "ModelConfiguration Group:", 1, Text.class).getText());
			type(page.get(), "Name:", "Engine Weekly");
			type(page.get(), "Description:", "weekly run");
			click(shell, "Next >");
			// Rows are read by their last column with '*' when checked, so at first only the
			// current user is assigned, and checked.
			assertEquals(List.of("John Doe*"), rows(page.get()));
			dialog(() -> click(page.get(), "Add..."), d -> {
				pick(d.getShell(), "Anna Smith (asmith)", "Reviewers");
				click(d.getShell(), "OK");
			});
			// Both attempts, removing a selection that includes the current user and removing
			// every row, must show their message and leave the rows unchanged.
			refused(page.get(), "You cannot remove yourself from the assigned users!", "John Doe", "Reviewers");
			refused(page.get(), "You cannot remove all assigned users or groups from the ModelConfiguration!",
					"John Doe", "Anna Smith", "Reviewers");
			pick(page.get(), "Anna Smith");
			click(page.get(), "Remove");
			assertEquals(List.of("Reviewers", "John Doe*"), rows(page.get()));
			click(shell, "Next >");
			dialog(() -> click(page.get(), "Add..."), d -> {
				pick(d.getShell(), "Engine Base");
				click(d.getShell(), "OK");
			});
			assertEquals(List.of("Engine Base"), rows(page.get()));
		});
		assertTrue(paths(browser).contains("DemoProject/Powertrain/Engine Weekly"));
		ModelConfigBrowserTO created = created("Engine Weekly");
		assertEquals("Powertrain", created.getGroup());
		Map<String, Boolean> rights = new HashMap<>();
		// Rights map subject id to canEdit: u1 may edit, g2 (Reviewers) may only view, and the
		// removed user is absent, which shows the assignment page reached the server.
		server().loadRightsProperties(created.getId()).getRights().forEach(r -> rights.put(r.getId(), r.isCanEdit()));
		assertEquals(Map.of("u1", true, "g2", false), rights);
		// The first referenced element of the first relation must be mc1, the configuration picked
		// on the last page.
		assertEquals("mc1", server().loadRelationProperties(created.getId()).getRelations().get(0).getReferenced()
				.get(0).getId());
	}

	@Test
	void newBranchFromBaseline() throws Throwable {
		BasicBrowserView browser = view(DOMAIN_BROWSER);
		select(browser, browser.getViewer(), find(browser, "EngineTests"));
		wizard("newBranch", (shell, page) -> {
			assertEquals("EngineTests", next(page.get(), "Domain:", 1, CLabel.class).getText());
			type(page.get(), "Name:", "hotfix");
			type(page.get(), "Description:", "urgent fixes");
			// Below "Baseline:", the control one place on is the CLabel showing the choice and two
			// places on is the Composite holding the Select... button.
			dialog(() -> click(next(page.get(), "Baseline:", 2, Composite.class), "Select..."), d -> {
				// X-1 is bl5 on branch b2 (feature-x) of d1, so the new branch starts from a
				// baseline of another branch of the same domain.
				pick(d.getShell(), "X-1");
				click(d.getShell(), "OK");
			});
			assertEquals("X-1", next(page.get(), "Baseline:", 1, CLabel.class).getText());
		});
		assertTrue(paths(browser).contains("DemoProject/Powertrain/EngineTests/hotfix"));
		// d1 is EngineTests' id in DATA.
		assertTrue(server().getBranches("d1").stream().anyMatch(b -> b.getNameText().equals("hotfix")));
	}

	@Test
	void newDomainBaselineOnBranchAndDomain() throws Throwable {
		BasicBrowserView browser = view(DOMAIN_BROWSER);
		select(browser, browser.getViewer(), find(browser, "feature-x"));
		wizard("newDomainBaseline", (shell, page) -> {
			assertEquals("feature-x", next(page.get(), "Branch:", 1, CLabel.class).getText());
			type(page.get(), "Name:", "X-2");
			type(page.get(), "Description:", "second");
		});
		// With a branch selected the page shows "Branch:", with a domain "Domain:". The second
		// baseline is expected under main, GearboxTests' only branch (b3).
		select(browser, browser.getViewer(), find(browser, "GearboxTests"));
		wizard("newDomainBaseline", (shell, page) -> {
			assertEquals("GearboxTests", next(page.get(), "Domain:", 1, CLabel.class).getText());
			type(page.get(), "Name:", "2.1");
			type(page.get(), "Description:", "next");
		});
		List<String> paths = paths(browser);
		assertTrue(paths.contains("DemoProject/Powertrain/EngineTests/feature-x/X-2"), paths.toString());
		assertTrue(paths.contains("DemoProject/Powertrain/GearboxTests/main/2.1"), paths.toString());
		// b2 and b3 are the ids of feature-x and of GearboxTests' main in DATA.
		assertTrue(server().getBaselines("b2", null, null, false).stream().anyMatch(b -> b.getNameText().equals("X-2")));
		assertTrue(server().getBaselines("b3", null, null, false).stream().anyMatch(b -> b.getNameText().equals("2.1")));
	}

	@Test
	void saveReleaseConfigurationAsModelConfiguration() throws Throwable {
		BasicBrowserView browser = view(RC_BROWSER);
		select(browser, browser.getViewer(), find(browser, "Release 2"));
		wizard("saveAsModelConfig", (shell, page) -> {
			assertEquals("Release 2", next(page.get(), "Release Configuration:", 1, Text.class).getText());
			type(page.get(), "Name:", "From Release 2");
			type(page.get(), "Description:", "copy");
		});
		assertTrue(paths(view(MC_BROWSER)).contains("DemoProject/From Release 2"));
		// rc2 has the lines d1 to bl3 and d3 to bl10, so the copy must hold those baselines in
		// that order.
		assertEquals(List.of("bl3", "bl10"), server().load(created("From Release 2").getId()).getConfig().getLines()
				.stream().map(line -> line.getBaseline().getId()).toList());
	}

	@Test
	void missingRequiredFieldKeepsFinishDisabled() throws Throwable {
		BasicBrowserView browser = view(DOMAIN_BROWSER);
		// Selecting no elements clears the selection, so these wizards open without a context
		// object.
		select(browser, browser.getViewer());
		// Each call types "x" into one more field than the one before, so each expected message
		// names the next field still empty.
		incomplete("newModelConfig", "Please enter a name.");
		incomplete("newModelConfig", "Please enter a description.", "Name:");
		incomplete("newDomainBaseline", "Please select a ModelDomain.", "Name:", "Description:");
		incomplete("saveAsModelConfig", "Please enter a ReleaseConfiguration.", "Name:", "Description:");
		select(browser, browser.getViewer(), find(browser, "EngineTests"));
		incomplete("newBranch", "Please select a Baseline to branch from.", "Name:", "Description:");
	}

	/** Opens the wizard, fills the fields; the page tells what is missing and Finish stays disabled. */
	private static void incomplete(String id, String message, String... fields) throws Throwable {
		// No Finish here: dialog closes the wizard after the body, so nothing is created.
		dialog(() -> execute("org.eclipse.ui.newWizard", param("newWizardId", WIZARD + id)), w -> {
			WizardDialog dialog = (WizardDialog) w;
			for (String field : fields) {
				type((Composite) dialog.getCurrentPage().getControl(), field, "x");
			}
			assertEquals(message, ((WizardPage) dialog.getCurrentPage()).getErrorMessage());
			assertFalse(button(dialog.getShell(), "Finish").isEnabled());
		});
	}

	private static ModelConfigBrowserTO created(String name) throws Exception {
		// The name must match exactly one model configuration, so a name already present in the
		// data fails here.
		List<ConfigBrowserTO> found = server().quickSearch(name, Set.of(ElementKind.MODEL_CONFIGURATION));
		assertEquals(1, found.size(), name);
		return (ModelConfigBrowserTO) found.get(0);
	}

	/** Runs the opener; the body gets the dialog it opens, inside its modal loop; the dialog is closed after. */
	static void dialog(Opener opener, Body body) throws Throwable {
		Display display = Display.getCurrent();
		// The shell active before the opener runs is remembered so the poll does not take it for
		// the new dialog; only shells whose data is a JFace Window count.
		Shell before = display.getActiveShell();
		Throwable[] failure = new Throwable[1];
		boolean[] done = new boolean[1];
		Runnable[] poll = new Runnable[1];
		// Polls every 50 ms until a new Window is active. The body then runs inside that dialog's
		// modal loop, and the window is closed afterwards unless it is already disposed, which
		// lets opener.run() return.
		poll[0] = () -> {
			Shell shell = display.getActiveShell();
			if (done[0]) {
				return;
			}
			if (shell == null || shell == before || !(shell.getData() instanceof Window)) {
				display.timerExec(50, poll[0]);
				return;
			}
			done[0] = true;
			Window window = (Window) shell.getData();
			try {
				body.run(window);
			} catch (Throwable t) {
				// Failures are stored instead of thrown from the timer callback and rethrown once
				// the opener has returned, so they fail the test itself.
				failure[0] = t;
			} finally {
				if (!shell.isDisposed()) {
					window.close();
				}
			}
		};
		display.timerExec(50, poll[0]);
		opener.run();
		if (failure[0] != null) {
			throw failure[0];
		}
		// When the opener returns and no dialog was ever handled, done stays false and this fails.
		assertTrue(done[0], "no dialog opened");
	}

	/** Opens the wizard through the newWizard command with the current selection, runs the body, finishes. */
	static void wizard(String id, WizardBody body) throws Throwable {
		dialog(() -> execute("org.eclipse.ui.newWizard", param("newWizardId", WIZARD + id)), w -> {
			WizardDialog dialog = (WizardDialog) w;
			// The page is passed as a Supplier because Next replaces the current page; each call
			// returns the controls of the page now shown.
			body.run(dialog.getShell(), () -> (Composite) dialog.getCurrentPage().getControl());
			finish(dialog.getShell());
			// Window.close sets the shell to null, so this checks that Finish really ended the
			// wizard.
			assertTrue(dialog.getShell() == null, "wizard still open");
		});
	}

	/** Presses Finish; a dialog opening meanwhile (an error) is closed and fails the test. */
	static void finish(Shell shell) {
		Display display = shell.getDisplay();
		List<String> opened = new ArrayList<>();
		Runnable[] poll = new Runnable[1];
		// While Finish is processed, any other Dialog that becomes active is recorded and closed,
		// so the click returns and the test then fails naming that dialog.
		poll[0] = () -> {
			Shell active = display.getActiveShell();
			if (active != null && active.getData() instanceof Dialog && active != shell) {
				opened.add(active.getText());
				((Dialog) active.getData()).close();
			}
			display.timerExec(100, poll[0]);
		};
		display.timerExec(100, poll[0]);
		click(shell, "Finish");
		// A negative delay cancels the pending timer, so the poll does not outlive this call.
		display.timerExec(-1, poll[0]);
		assertEquals(List.of(), opened);
	}

	interface WizardBody {
		void run(Shell shell, Supplier<Composite> page) throws Throwable;
	}

	/** Selects the rows, presses Remove and expects the refusal; the rows stay. */
	static void refused(Composite page, String message, String... rows) throws Throwable {
		// The rows are read before and compared after, so a refusal that changed the table fails.
		List<String> before = rows(page);
		pick(page, rows);
		dialog(() -> click(page, "Remove"), d -> {
			// Zero places returns the label itself, so this asserts that the message text appears
			// somewhere in the dialog.
			assertNotNull(next(d.getShell(), message, 0, Label.class), message);
			click(d.getShell(), "OK");
		});
		assertEquals(before, rows(page));
	}

	interface Opener {
		void run() throws Throwable;
	}

	interface Body {
		void run(Window window) throws Throwable;
	}

	/** The control the given number of places after the label with the text. */
	static <T extends Control> T next(Composite parent, String label, int places, Class<T> type) {
		// The search is depth-first, and children[i + places] counts siblings in the same
		// composite, so label and control must share a parent. A wrong count throws
		// ClassCastException or ArrayIndexOutOfBoundsException rather than returning null.
		Control[] children = parent.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof Label && label.equals(((Label) children[i]).getText())) {
				return type.cast(children[i + places]);
			}
			if (children[i] instanceof Composite) {
				T found = next((Composite) children[i], label, places, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void type(Composite parent, String label, String value) {
		next(parent, label, 1, Text.class).setText(value);
		// The spin lets work that the text change queues run before the next step.
		spin(20);
	}

	static void click(Composite parent, String label) {
		var b = button(parent, label);
		assertNotNull(b, label);
		// notifyListeners fires even on a disabled button, so enablement is asserted first to keep
		// a disabled button from being pressed.
		assertTrue(b.isEnabled(), label + " disabled");
		b.notifyListeners(SWT.Selection, new Event());
		spin(20);
	}

	/** The rows of the tables, by their last column, with "*" when checked. */
	static List<String> rows(Composite parent) {
		// Tables are read in widget order; a checked row whose last column is X gives "X*".
		List<String> rows = new ArrayList<>();
		for (Control c : parent.getChildren()) {
			if (c instanceof Table) {
				for (TableItem item : ((Table) c).getItems()) {
					rows.add(last(item) + (item.getChecked() ? "*" : ""));
				}
			} else if (c instanceof Composite) {
				rows.addAll(rows((Composite) c));
			}
		}
		return rows;
	}

	/** Selects the items with these labels in the dialog's table or tree (expanded), as a click does. */
	static void pick(Composite parent, String... labels) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Table) {
				Table table = (Table) c;
				List<TableItem> items = new ArrayList<>();
				// The table may fill later, so this waits up to ten seconds. The match count must
				// equal the number of labels exactly, so a missing label or two rows with one
				// label keep it waiting until the timeout.
				waitUntil("items " + List.of(labels), () -> {
					items.clear();
					for (TableItem item : table.getItems()) {
						if (List.of(labels).contains(last(item))) {
							items.add(item);
						}
					}
					return items.size() == labels.length;
				});
				table.setSelection(items.toArray(new TableItem[0]));
				// setSelection sends no events, so a Selection event is sent by hand for the
				// dialog's listeners to react as to a click.
				table.notifyListeners(SWT.Selection, new Event());
			} else if (c instanceof Tree) {
				Tree tree = (Tree) c;
				expand(tree, tree.getItems());
				List<TreeItem> items = new ArrayList<>();
				collect(tree.getItems(), List.of(labels), items);
				assertEquals(labels.length, items.size(), "items " + List.of(labels));
				tree.setSelection(items.toArray(new TreeItem[0]));
				Event e = new Event();
				// The event names the first picked item, which tree listeners read as the clicked
				// item.
				e.item = items.get(0);
				tree.notifyListeners(SWT.Selection, e);
			} else if (c instanceof Composite) {
				pick((Composite) c, labels);
			}
		}
		spin(20);
	}

	private static String last(TableItem item) {
		// With no columns getColumnCount is 0, and max(0, -1) reads column 0, the item's only
		// text.
		return item.getText(Math.max(0, item.getParent().getColumnCount() - 1));
	}

	private static void expand(Tree tree, TreeItem[] items) {
		for (TreeItem item : items) {
			Event e = new Event();
			e.item = item;
			tree.notifyListeners(SWT.Expand, e);
			// An SWT.Expand event goes out before setExpanded, so trees that fill children on
			// expansion create them before the recursion walks them.
			item.setExpanded(true);
			expand(tree, item.getItems());
		}
	}

	private static void collect(TreeItem[] items, List<String> labels, List<TreeItem> found) {
		for (TreeItem item : items) {
			if (labels.contains(item.getText())) {
				found.add(item);
			}
			collect(item.getItems(), labels, found);
		}
	}
}
