/*
 * Holds the helpers the UI tests share. They load a fixed data set into the server that
 * ExamServerRepo holds and drive the SWT event loop by hand. They also open and search the
 * browsers' trees, select elements and run commands as menus would, and answer dialogs from
 * timers. Every helper that takes Display.getCurrent() must run on the UI thread. reset reloads
 * the server, then refreshes the three browsers and spins, so each test that calls it starts from
 * the same trees.
 */
package de.vw.exam.client.administration.configuration.tests;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.rpc.api.ExamServerRepo;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;

import stubs.server.StandInServer;

/** What the tests share: the stand-in's test data, the event loop, views, selections, commands and dialogs. */
final class TestSupport {

	static final String MC_BROWSER = "view.admin.configPerspective.modelConfigBrowser";
	static final String RC_BROWSER = "view.admin.configPerspective.releaseConfigBrowser";
	static final String DOMAIN_BROWSER = "view.admin.configPerspective.domainBrowser";
	static final String EDITOR = "editor.admin.configPerspective.editModelConfiguration";

	/** The data the tests run on, in the stand-in's format (see stubs/resources/data/sample.txt). */
	static final String DATA = String.join("\n",
			"project|DemoProject",
			"user|u1|jdoe|John|Doe", "user|u2|asmith|Anna|Smith", "user|u3|bmeyer|Bernd|Meyer",
			"group|g1|Integrators|u1,u3", "group|g2|Reviewers|u2",
			"current|u1|PROPERTIES_GENERAL,OPEN_MODEL_CONFIGURATION",
			"package|p1|Powertrain", "package|p2|Chassis",
			"domain|d1|p1|EngineTests|TEST_LOGIC|d3|g1|", "domain|d2|p1|GearboxTests|TEST_LOGIC||u1|",
			"domain|d3|p2|PowertrainLib|LIBRARY||g1|", "domain|d4|p2|ChassisLib|LIBRARY||u1|",
			"branch|b1|d1|main", "branch|b2|d1|feature-x", "branch|b3|d2|main", "branch|b4|d3|main", "branch|b5|d4|main",
			"baseline|bl1|b1|LATEST|LATEST|", "baseline|bl2|b1|1.0|MODEL_DOMAIN_BASELINE|locked",
			"baseline|bl3|b1|R1|RELEASE_BASELINE|locked", "baseline|bl4|b2|LATEST|LATEST|",
			"baseline|bl5|b2|X-1|MODEL_DOMAIN_BASELINE|", "baseline|bl6|b3|LATEST|LATEST|",
			"baseline|bl7|b3|2.0|MODEL_DOMAIN_BASELINE|", "baseline|bl8|b4|LATEST|LATEST|",
			"baseline|bl9|b4|3.1|MODEL_DOMAIN_BASELINE|", "baseline|bl10|b4|R1|RELEASE_BASELINE|locked",
			"baseline|bl11|b5|LATEST|LATEST|",
			"mc|mc1|Engine Base|UTF_8|jdoe|2024-01-10T09:00|jdoe|2024-02-01T12:00|Powertrain|DONE||",
			"mc|mc2|Engine Nightly||jdoe|2024-01-12T10:30|asmith|2024-02-03T08:15|Powertrain|REQUIRED|mc1|",
			"mc|mc3|Gearbox Check|CP1252|asmith|2024-01-20T14:00|asmith|2024-01-20T14:00|Transmission|DONE||",
			"mc|mc4|Sandbox|ISO_8859_1|bmeyer|2024-02-05T11:00|bmeyer|2024-02-05T11:00||DONE||",
			"line|mc1|d1|bl2", "line|mc1|d3|bl9", "line|mc2|d2|bl6", "line|mc3|d2|bl7", "line|mc4|d1|bl1",
			"right|mc1|u1|edit", "right|mc1|g2|view", "right|mc2|g1|edit", "right|mc3|u2|edit", "right|mc3|u1|view",
			"right|mc4|u1|edit",
			"rc|rc1|Release 1|UTF_8|asmith|2024-03-01T10:00|asmith|2024-03-02T10:00|EngineSuite|asmith|2024-03-05T16:00",
			"rc|rc2|Release 2|CP1252|jdoe|2024-04-01T10:00|jdoe|2024-04-01T10:00|EngineSuite||",
			"line|rc1|d1|bl3", "line|rc1|d3|bl10", "line|rc2|d1|bl3", "line|rc2|d3|bl10");

	private TestSupport() {
	}

	static StandInServer server() {
		// The cast holds only while the repo holds a StandInServer; any other server makes every
		// helper that calls this throw ClassCastException.
		return (StandInServer) ExamServerRepo.INSTANCE.get();
	}

	/** Loads the test data (or other data) into the stand-in, closes the editors and refreshes the browsers. */
	static StandInServer reset(String data) throws Exception {
		// Editors are closed without saving before the load. view() opens each browser that is
		// closed, so a reset always leaves all three open, and refreshed so their trees show the
		// newly loaded objects.
		page().closeAllEditors(false);
		server().load(new StringReader(data));
		for (String id : List.of(MC_BROWSER, RC_BROWSER, DOMAIN_BROWSER)) {
			((BasicBrowserView) view(id)).refreshViewer();
		}
		spin();
		return server();
	}

	static StandInServer reset() throws Exception {
		return reset(DATA);
	}

	static IWorkbenchPage page() {
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@SuppressWarnings("unchecked")
	static <T extends IViewPart> T view(String id) throws Exception {
		// showView opens the view if needed and activates it; the cast to T is unchecked, so a
		// wrong type fails only where the caller uses the result.
		return (T) page().showView(id);
	}

	/** Runs the pending events, then a little longer so that jobs and timers finish. */
	static void spin() {
		spin(100);
	}

	static void spin(long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Each idle turn sleeps 5 ms rather than calling Display.sleep, which could block past
			// the deadline with nothing queued.
			if (!display.readAndDispatch()) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
		}
		// After the deadline, whatever is still queued runs once more so callers see its effects;
		// the drain stops as soon as readAndDispatch reports an empty queue.
		while (display.readAndDispatch()) {
			// the pending events; the loop's own timer must not keep it going
		}
	}

	/** Spins the event loop until the condition holds; fails after ten seconds. */
	static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10_000;
		// The condition is checked before each 20 ms spin, so a condition already true returns at
		// once without touching the event loop.
		while (!condition.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
			spin(20);
		}
	}

	/** Expands the browser's tree and returns the element whose item text is the label. */
	static Object find(BasicBrowserView view, String label) {
		// expandAll first, so items of collapsed branches exist. The search is depth-first and
		// returns the first match, so a repeated label such as the several "main" branches yields
		// the one nearest the top.
		view.getViewer().expandAll();
		Object found = find(view.getViewer().getTree().getItems(), label);
		assertNotNull(found, label + " not in " + view.getTitle());
		return found;
	}

	static Object find(Tree tree, String label) {
		return find(tree.getItems(), label);
	}

	private static Object find(TreeItem[] items, String label) {
		for (TreeItem item : items) {
			if (label.equals(item.getText())) {
				// getData is the viewer's element for the item, which is what select() hands to
				// the viewer.
				return item.getData();
			}
			Object found = find(item.getItems(), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The labels of the browser's expanded tree, one "parent/child" path per item. */
	static List<String> paths(BasicBrowserView view) {
		view.getViewer().expandAll();
		List<String> paths = new ArrayList<>();
		// Paths join labels with '/', e.g. root DemoProject, group Powertrain and configuration
		// Engine Base give "DemoProject/Powertrain/Engine Base"; parents are listed before their
		// children.
		collect(view.getViewer().getTree().getItems(), "", paths);
		return paths;
	}

	private static void collect(TreeItem[] items, String prefix, List<String> paths) {
		for (TreeItem item : items) {
			paths.add(prefix + item.getText());
			collect(item.getItems(), prefix + item.getText() + "/", paths);
		}
	}

	/** Activates the part and selects the elements in its viewer, as a click does. */
	static void select(IWorkbenchPart part, StructuredViewer viewer, Object... elements) {
		// The part is activated first so that the workbench's current selection comes from this
		// part; reveal=true scrolls the items into view.
		page().activate(part);
		viewer.setSelection(new StructuredSelection(elements), true);
		spin();
	}

	/** Executes the command through the handler service with the current selection, as a menu entry does. */
	static Object execute(String commandId, Map<String, String> parameters) throws Exception {
		ICommandService commands = PlatformUI.getWorkbench().getService(ICommandService.class);
		// A null parameter map gives a command without parameters. executeCommand throws when the
		// command is undefined, disabled or unhandled, so calling execute on a disabled command
		// fails the test with that exception.
		ParameterizedCommand command = ParameterizedCommand.generateCommand(commands.getCommand(commandId), parameters);
		Object result = PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(command, null);
		spin();
		return result;
	}

	static Object execute(String commandId) throws Exception {
		return execute(commandId, null);
	}

	static boolean isEnabled(String commandId) {
		// Spinning first lets pending selection changes reach the handlers before enablement is
		// read.
		spin();
		return PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(commandId).isEnabled();
	}

	/**
	 * Answers the next dialogs that open, in order, by pressing the button with each text; returns the texts of the
	 * dialogs' shells as they were answered.
	 */
	static List<String> answer(String... buttons) {
		// The poll runs from SWT timers, so it keeps working while a dialog's modal loop blocks
		// the caller. It must be set up before the dialog opens, and the returned list fills in
		// later, one shell text per answered dialog.
		List<String> seen = new ArrayList<>();
		Display display = Display.getCurrent();
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// The one-element array lets the lambda reschedule itself, since a lambda cannot refer to
		// its own variable.
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell dialog = display.getActiveShell();
			// The main window is never answered, and a dialog whose button is not there yet is
			// retried 50 ms later. Polling stops after the last button, so answer("Yes", "OK")
			// handles exactly two dialogs.
			if (dialog != null && dialog != main && seen.size() < buttons.length) {
				Button button = button(dialog, buttons[seen.size()]);
				if (button != null) {
					seen.add(dialog.getText());
					button.notifyListeners(SWT.Selection, null);
				}
			}
			if (seen.size() < buttons.length) {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
		return seen;
	}

	static Button button(Composite parent, String text) {
		for (Control child : parent.getChildren()) {
			// Mnemonic ampersands are removed before comparing, so "&OK" matches "OK"; the search
			// goes depth-first through nested composites.
			if (child instanceof Button && text.equals(((Button) child).getText().replace("&", ""))) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				Button found = button((Composite) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static Map<String, String> param(String name, String value) {
		return Map.of(name, value);
	}
}
