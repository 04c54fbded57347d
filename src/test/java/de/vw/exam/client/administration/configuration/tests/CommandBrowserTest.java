/*
 * Runs the browsers' commands through execute on real viewer selections: view-mode and filter
 * toggles, refresh, generate, delete, lock and unlock, rename, moving configurations between
 * groups by drag and drop, and enablement per element. Dialogs are answered in advance with answer
 * or type, which poll for the next dialog, and long-running commands are awaited with waitUntil.
 * The at and labels helpers call settle first, so they read the tree only after its decoration
 * jobs are done. restoreToggles puts both toggle states back after each test, because those states
 * belong to the workbench's command service, not to a view. drop and dnd fake a mouse drag by
 * building SWT's non-public DNDEvent by reflection.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.ModelConfigBrowserView;
import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.State;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.eclipse.ui.internal.decorators.DecoratorManager;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The commands of the browsers, through the handler service on real selections. */
class CommandBrowserTest {

	private static final String NS = "command.administration.configuration.";
	/**
	 * Toggle command ids of the non-restricted views; their states outlive a single test.
	 */
	private static final String VIEW_MODE = NS + "toggleViewMode.nonRestricted";
	private static final String FILTER = "command.configuration.toggleFilterInDomainBrowserView.nonRestricted";
	private static final String FILTER_KIND = "command.configuration.domainBrowserViewFilter.nonRestricted";

	@BeforeEach
	void setUp() throws Exception {
		reset();
		// Waits out decoration jobs started by the fresh fixture before any test reads labels.
		settle();
	}

	@AfterEach
	void restoreToggles() {
		// View mode on (grouped) and filter off is the state the tests expect to start from.
		state(VIEW_MODE).setValue(true);
		state(FILTER).setValue(false);
	}

	@Test
	void viewModeSwitchesBetweenGroupsAndFlatList() throws Exception {
		BasicBrowserView mc = view(MC_BROWSER);
		assertTrue(labels(mc).contains("DemoProject/Powertrain/Engine Base"));
		// The toggle is run with this browser as the active part.
		page().activate(mc);
		execute(VIEW_MODE);
		// In flat mode the group level disappears and the configurations sit directly under the
		// project.
		assertEquals(List.of("DemoProject", "DemoProject/Engine Base", "DemoProject/Engine Nightly",
				"DemoProject/Gearbox Check", "DemoProject/Sandbox"), labels(mc));
		execute(VIEW_MODE);
		assertTrue(labels(mc).contains("DemoProject/Transmission/Gearbox Check"));
	}

	@Test
	void filterHidesTheChosenKindsInTheDomainBrowser() throws Exception {
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		assertTrue(labels(domains).contains("DemoProject/Powertrain/EngineTests/main/R1"));
		page().activate(domains);
		// The filter hides release baselines such as R1 but keeps domain baselines such as 1.0.
		execute(FILTER);
		List<String> paths = labels(domains);
		assertFalse(paths.contains("DemoProject/Powertrain/EngineTests/main/R1"), paths.toString());
		assertTrue(paths.contains("DemoProject/Powertrain/EngineTests/main/1.0"));

		// the view menu's items, made by DynamicFilterContributionItem, choose the kinds
		MPart part = domains.getSite().getService(MPart.class);
		// Finds the part's view menu model by its "ViewMenu" tag and renders it into an SWT menu
		// for the browser's shell.
		MMenu viewMenu = part.getMenus().stream().filter(m -> m.getTags().contains("ViewMenu")).findFirst().get();
		Menu menu = (Menu) part.getContext().get(IPresentationEngine.class).createGui(viewMenu,
				domains.getSite().getShell(), part.getContext());
		menu.notifyListeners(SWT.Show, new Event()); // as the workbench fills it when it opens
		// Release Baseline is the checked kind when the filter is on; Test Logic is not.
		assertTrue(item(menu, "Release Baseline").getSelection());
		assertFalse(item(menu, "Test Logic").getSelection());
		// Checking Test Logic removes the EngineTests domain, while PowertrainLib's baselines
		// stay.
		item(menu, "Test Logic").notifyListeners(SWT.Selection, new Event());
		paths = labels(domains);
		assertFalse(paths.contains("DemoProject/Powertrain/EngineTests"), paths.toString());
		assertTrue(paths.contains("DemoProject/Chassis/PowertrainLib/main/3.1"));
		// Unchecks Test Logic, closes the menu and turns the filter off, so the tree is unfiltered
		// again.
		item(menu, "Test Logic").notifyListeners(SWT.Selection, new Event());
		menu.notifyListeners(SWT.Hide, new Event());
		execute(FILTER);
		assertTrue(labels(domains).contains("DemoProject/Powertrain/EngineTests/main/R1"));
	}

	@Test
	void refreshShowsWhatChangedOnTheServer() throws Exception {
		// Renames on the server, then checks that each browser picks the new name up through its
		// own refresh command.
		server().renameVCObject("Sandbox 2", "mc4");
		server().renameVCObject("Release 2b", "rc2");
		BasicBrowserView mc = view(MC_BROWSER);
		page().activate(mc);
		execute(NS + "refreshConfigBrowser");
		assertTrue(labels(mc).contains("DemoProject/Sandbox 2"));
		BasicBrowserView rc = view(RC_BROWSER);
		page().activate(rc);
		execute(NS + "refreshConfigBrowser");
		assertTrue(labels(rc).contains("DemoProject/Release 2b"));
	}

	@Test
	void generateFromTheBrowserShowsProcessingThenDone() throws Exception {
		BasicBrowserView mc = view(MC_BROWSER);
		String path = "DemoProject/Powertrain/Engine Base";
		// The icon before generating is the one the finished state must show again.
		Image done = image(mc, path);
		select(mc, mc.getViewer(), at(mc, path));
		List<String> answered = answer("Yes");
		// The parameter tells the generate handler that it runs from the model configuration
		// browser.
		execute(NS + "generate", param("de.vw.exam.client.administration.configuration.generateCommand",
				"modelConfigBrowser"));
		assertEquals(List.of("Generate ModelConfiguration"), answered);
		assertEquals(RebuildAllState.PROCESSING, status(mc, path));
		// While processing, the icon carries a running overlay, so it differs from the stored one.
		assertNotEquals(done, image(mc, path), "no running overlay");
		waitUntil("generation done", () -> status(mc, path) == RebuildAllState.DONE);
		assertEquals(done, image(mc, path));
	}

	@Test
	void deleteConfigurationsBranchesAndBaselines() throws Exception {
		// Adds baselines 2.1 and 2.2 on branch b3, so one can be deleted and one offered in the
		// refused delete.
		reset(DATA + "\nbaseline|bl12|b3|2.1|MODEL_DOMAIN_BASELINE|\nbaseline|bl13|b3|2.2|MODEL_DOMAIN_BASELINE|");
		BasicBrowserView mc = view(MC_BROWSER);
		select(mc, mc.getViewer(), at(mc, "DemoProject/Sandbox"));
		answer("Yes");
		execute(NS + "delete");
		// The deletion shows in the browser later, so the test polls for the label to go away.
		waitUntil("mc4 gone", () -> !labels(mc).contains("DemoProject/Sandbox"));
		assertFalse(server().getModelConfigs().stream().anyMatch(c -> c.getId().equals("mc4")));

		BasicBrowserView rc = view(RC_BROWSER);
		select(rc, rc.getViewer(), at(rc, "DemoProject/Release 2"));
		answer("Yes");
		execute(NS + "delete");
		waitUntil("rc2 gone", () -> !labels(rc).contains("DemoProject/Release 2"));

		BasicBrowserView domains = view(DOMAIN_BROWSER);
		// One delete covers a branch and a baseline of different domains.
		select(domains, domains.getViewer(), at(domains, "DemoProject/Powertrain/EngineTests/feature-x"),
				at(domains, "DemoProject/Powertrain/GearboxTests/main/2.1"));
		answer("Yes");
		execute(NS + "delete");
		waitUntil("branch and baseline gone", () -> !labels(domains).contains("DemoProject/Powertrain/EngineTests/feature-x")
				&& !labels(domains).contains("DemoProject/Powertrain/GearboxTests/main/2.1"));
		assertEquals(1, server().getBranches("d1").size());
		assertEquals(3, server().getBaselines("b3", null, null, false).size());

		// the server refuses a baseline in use, deletes none of the selection, and the user is told
		select(domains, domains.getViewer(), at(domains, "DemoProject/Powertrain/GearboxTests/main/2.2"),
				at(domains, "DemoProject/Powertrain/GearboxTests/main/2.0"));
		// Yes confirms the delete, and OK closes the error dialog; the test waits until both have
		// been answered.
		List<String> answered = answer("Yes", "OK");
		execute(NS + "delete");
		waitUntil("refusal shown", () -> answered.size() == 2);
		assertEquals(List.of("Delete", "Problem Occurred"), answered);
		assertTrue(labels(domains).contains("DemoProject/Powertrain/GearboxTests/main/2.0"));
		assertEquals(3, server().getBaselines("b3", null, null, false).size());
	}

	@Test
	void deleteModelDomain() throws Exception {
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains, "DemoProject/Powertrain/GearboxTests"));
		List<String> answered = answer("Yes");
		execute(NS + "deleteDomain");
		assertEquals(List.of("Confirm delete"), answered);
		waitUntil("domain gone", () -> !labels(domains).contains("DemoProject/Powertrain/GearboxTests"));
		assertEquals(1, server().getChildren("p1").size());
	}

	@Test
	void lockAndUnlockBaselinesInTheDomainBrowserAndTheToolbox() throws Exception {
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		String path = "DemoProject/Powertrain/EngineTests/main/1.0";
		select(domains, domains.getViewer(), at(domains, path));
		// bl2 is locked, so lock is disabled for it while unlock runs.
		assertFalse(isEnabled(NS + "lock"));
		execute(NS + "unlock");
		assertFalse(locked("bl2"));
		// The element already in the tree is updated in place, without a new fetch.
		assertFalse(((DomainBaselineBrowserTO) at(domains, path)).isLocked());
		select(domains, domains.getViewer(), at(domains, path));
		execute(NS + "lock");
		assertTrue(locked("bl2"));

		// in the toolbox beside the editor of Engine Base: the missing domain GearboxTests
		BasicBrowserView mc = view(MC_BROWSER);
		select(mc, mc.getViewer(), at(mc, "DemoProject/Powertrain/Engine Base"));
		execute(NS + "openInConfig");
		IViewPart toolbox = view("view.application.toolbox.nonRestricted");
		// The toolbox's private field active holds the tab now shown, here the tab offering
		// GearboxTests.
		Field active = toolbox.getClass().getDeclaredField("active");
		active.setAccessible(true);
		TreeViewer tab = (TreeViewer) ((BaseToolbox) active.get(toolbox)).getSelectionProvider();
		tab.expandAll();
		// GearboxTests' 2.0 is bl7, which the lock below is checked against.
		Object baseline = find((Tree) tab.getControl(), "2.0");
		assertNotNull(baseline);
		select(toolbox, tab, baseline);
		execute(NS + "lock");
		assertTrue(locked("bl7"));
		assertTrue(((DomainBaselineBrowserTO) baseline).isLocked());
		// Once the toolbox baseline is locked, unlock becomes enabled on it.
		assertTrue(isEnabled(NS + "unlock"));
	}

	@Test
	void lockReleaseConfigurationAfterConfirmationAndUnlockIt() throws Exception {
		BasicBrowserView rc = view(RC_BROWSER);
		select(rc, rc.getViewer(), at(rc, "DemoProject/Release 2"));
		// Answering No leaves rc2 unlocked; only Yes locks it.
		answer("No");
		execute(NS + "lockReleaseConfig");
		assertFalse(rcLocked("rc2"));
		List<String> answered = answer("Yes");
		execute(NS + "lockReleaseConfig");
		assertEquals(List.of("Confirm locking"), answered);
		assertTrue(rcLocked("rc2"));
		assertTrue(((ReleaseConfigBrowserTO) at(rc, "DemoProject/Release 2")).isLocked());
		select(rc, rc.getViewer(), at(rc, "DemoProject/Release 2"));
		execute(NS + "unlockReleaseConfig");
		assertFalse(rcLocked("rc2"));
	}

	@Test
	void renameModelConfiguration() throws Exception {
		BasicBrowserView mc = view(MC_BROWSER);
		select(mc, mc.getViewer(), at(mc, "DemoProject/Sandbox"));
		type("Playground");
		execute(NS + "rename");
		assertTrue(labels(mc).contains("DemoProject/Playground"), labels(mc).toString());
		assertTrue(server().getModelConfigs().stream().anyMatch(c -> c.getName().equals("Playground")));
	}

	@Test
	void dropMovesConfigurationsBetweenGroups() throws Exception {
		ModelConfigBrowserView mc = view(MC_BROWSER);
		// Drags Engine Nightly and Sandbox onto the Transmission group in one drop.
		drop(mc, at(mc, "DemoProject/Transmission"), at(mc, "DemoProject/Powertrain/Engine Nightly"),
				at(mc, "DemoProject/Sandbox"));
		List<String> paths = labels(mc);
		assertTrue(paths.containsAll(List.of("DemoProject/Transmission/Engine Nightly", "DemoProject/Transmission/Sandbox")),
				paths.toString());
		// Dropping onto the project node takes the configuration out of its group.
		drop(mc, at(mc, "DemoProject"), at(mc, "DemoProject/Transmission/Gearbox Check"));
		paths = labels(mc);
		assertTrue(paths.contains("DemoProject/Gearbox Check"), paths.toString());
		// mc3 no longer has a group, which group reports as an empty string.
		assertEquals("", group("mc3"));
		assertEquals("Transmission", group("mc2"));
	}

	@Test
	void commandsAreEnabledAsThePropertyTestsAllow() throws Exception {
		// BodyLib is managed by another user
		reset(DATA + "\ndomain|d5|p2|BodyLib|LIBRARY||u2|\nbranch|b6|d5|main\nbaseline|bl13|b6|1.0|MODEL_DOMAIN_BASELINE|locked");
		// Each call names the commands that must be enabled and those that must be disabled, as
		// comma-separated ids.
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		assertEnabled(domains, "DemoProject/Powertrain/EngineTests/main/1.0", "unlock", "lock,delete");
		assertEnabled(domains, "DemoProject/Powertrain/GearboxTests/main/2.0", "lock,delete", "unlock");
		// LATEST takes none of the baseline commands.
		assertEnabled(domains, "DemoProject/Powertrain/GearboxTests/main/LATEST", "", "lock,unlock,delete");
		// BodyLib belongs to u2 and its 1.0 is locked, so nothing is enabled on it.
		assertEnabled(domains, "DemoProject/Chassis/BodyLib/main/1.0", "", "unlock,delete");
		assertEnabled(domains, "DemoProject/Chassis/BodyLib/main", "", "delete");
		assertEnabled(domains, "DemoProject/Chassis/BodyLib", "", "deleteDomain");
		assertEnabled(domains, "DemoProject/Chassis/ChassisLib", "deleteDomain", "delete,lock");
		BasicBrowserView rc = view(RC_BROWSER);
		assertEnabled(rc, "DemoProject/Release 1", "unlockReleaseConfig", "lockReleaseConfig,delete");
		assertEnabled(rc, "DemoProject/Release 2", "lockReleaseConfig,delete", "unlockReleaseConfig");
		BasicBrowserView mc = view(MC_BROWSER);
		// Sandbox is expected to be renamable, deletable and generatable, unlike Gearbox Check
		// below, which only generates.
		assertEnabled(mc, "DemoProject/Sandbox", "rename,delete,generate", "lock,deleteDomain");
		assertEnabled(mc, "DemoProject/Transmission/Gearbox Check", "generate", "rename,delete");
	}

	// helpers

	private static void assertEnabled(BasicBrowserView view, String path, String enabled, String disabled) {
		select(view, view.getViewer(), at(view, path));
		for (String id : enabled.split(",")) {
			// "".split(",") yields one empty id, so an empty enabled list passes through the
			// isEmpty check.
			assertTrue(id.isEmpty() || isEnabled(NS + id), id + " disabled on " + path);
		}
		for (String id : disabled.split(",")) {
			assertFalse(isEnabled(NS + id), id + " enabled on " + path);
		}
	}

	private static MenuItem item(Menu menu, String text) {
		// The first item with exactly this text; get fails the test when none has it.
		return Arrays.stream(menu.getItems()).filter(i -> text.equals(i.getText())).findFirst().get();
	}

	private static State state(String commandId) {
		Command command = PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(commandId);
		// The toggle's value lives in the command's registry toggle state.
		return command.getState(RegistryToggleState.STATE_ID);
	}

	/** The element of the browser's item at the path of labels, the tree expanded. */
	static Object at(BasicBrowserView view, String path) {
		settle();
		view.getViewer().expandAll();
		TreeItem[] items = view.getViewer().getTree().getItems();
		TreeItem item = null;
		// Matches one label per level; within a level the last matching item wins, and a missing
		// label fails with every label of the view.
		for (String label : path.split("/")) {
			item = null;
			for (TreeItem i : items) {
				if (label.equals(i.getText())) {
					item = i;
				}
			}
			assertNotNull(item, path + " not in " + labels(view));
			items = item.getItems();
		}
		return item.getData();
	}

	/** The browser's labels once the decorators are done: a refreshed label shows only then. */
	static List<String> labels(BasicBrowserView view) {
		// Only after the decoration jobs are done does a refreshed label show its final text.
		settle();
		return paths(view);
	}

	static void settle() {
		// Job.find lists the family's waiting, sleeping and running jobs, so an empty result means
		// no decoration is pending.
		waitUntil("decorations", () -> Job.getJobManager().find(DecoratorManager.FAMILY_DECORATE).length == 0);
	}

	private static Image image(BasicBrowserView view, String path) {
		// testFindItem maps the element back to its tree item to read the icon shown.
		return ((TreeItem) view.getViewer().testFindItem(at(view, path))).getImage();
	}

	private static RebuildAllState status(BasicBrowserView mc, String path) {
		return ((ModelConfigBrowserTO) at(mc, path)).getGeneratorStatus();
	}

	private static boolean locked(String baselineId) throws Exception {
		// bl2 is looked up on branch b1 and every other id on b3, which covers only the baselines
		// these tests lock.
		String branch = baselineId.equals("bl2") ? "b1" : "b3";
		return server().getBaselines(branch, null, null, false).stream()
				.filter(b -> b.getId().equals(baselineId)).findFirst().get().isLocked();
	}

	private static boolean rcLocked(String id) {
		return server().getReleaseConfigs().stream().filter(r -> r.getId().equals(id)).findFirst().get().isLocked();
	}

	private static String group(String id) {
		String group = server().getModelConfigs().stream().filter(c -> c.getId().equals(id)).findFirst().get().getGroup();
		// A null group is turned into "" so the assertions can compare strings.
		return group == null ? "" : group;
	}

	/** Enters the text in the next input dialog and presses OK. */
	private static void type(String text) {
		// Must be called before the command that opens the dialog: the modal dialog runs its own
		// event loop, in which the timer keeps firing.
		Display display = Display.getCurrent();
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		Runnable[] poll = new Runnable[1];
		// The lambda reaches itself through the array so it can reschedule; it retries every 50 ms
		// until a shell other than the main window has a text field.
		poll[0] = () -> {
			Shell dialog = display.getActiveShell();
			Text field = dialog == null || dialog == main ? null : text(dialog);
			if (field != null) {
				field.setText(text);
				button(dialog, "OK").notifyListeners(SWT.Selection, null);
			} else {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	private static Text text(Composite parent) {
		for (Control child : parent.getChildren()) {
			// Depth-first, returning the first Text found in any nested composite.
			Text found = child instanceof Text ? (Text) child : child instanceof Composite ? text((Composite) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Drags the elements from the browser and drops them on the target, as the mouse does. */
	private static void drop(ModelConfigBrowserView view, Object target, Object... dragged) throws Exception {
		// The dragged elements are selected first, because the drag carries the viewer's
		// selection.
		select(view, view.getViewer(), dragged);
		Tree tree = view.getViewer().getTree();
		TreeItem item = (TreeItem) view.getViewer().testFindItem(target);
		Rectangle bounds = item.getBounds();
		// The drop point is the target item's centre in display coordinates, as a mouse event
		// would report it.
		Point at = tree.toDisplay(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
		// SWT stores the control's drag source and drop target under these data keys when they are
		// created.
		DragSource source = (DragSource) tree.getData(DND.DRAG_SOURCE_KEY);
		DropTarget dropTarget = (DropTarget) tree.getData(DND.DROP_TARGET_KEY);
		DragSourceEvent start = dnd(DragSourceEvent.class, source, null, at);
		for (DragSourceListener l : source.getDragListeners()) {
			l.dragStart(start);
		}
		DropTargetEvent event = dnd(DropTargetEvent.class, dropTarget, item, at);
		for (DropTargetListener l : dropTarget.getDropListeners()) {
			l.dragEnter(event);
			l.dragOver(event);
			l.dropAccept(event);
			assertEquals(DND.DROP_MOVE, event.detail, "drop refused");
			// dragStart put the selection in JFace's LocalSelectionTransfer, which the drop event
			// hands on as its data.
			event.data = LocalSelectionTransfer.getTransfer().getSelection();
			l.drop(event);
		}
		for (DragSourceListener l : source.getDragListeners()) {
			// dragFinished closes the drag on the source side after the drop, as SWT does.
			l.dragFinished(start);
		}
		spin();
	}

	/** A DND event as SWT sends it (its DNDEvent is not public). */
	private static <T> T dnd(Class<T> type, Widget widget, TreeItem item, Point at) throws Exception {
		// DNDEvent is package-private in SWT, so it is loaded by name and built through its hidden
		// constructor.
		Class<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> create = dndEvent.getDeclaredConstructor();
		create.setAccessible(true);
		Event e = (Event) create.newInstance();
		e.widget = widget;
		e.display = widget.getDisplay();
		e.item = item;
		e.x = at.x;
		e.y = at.y;
		e.detail = DND.DROP_MOVE;
		e.doit = true;
		Field dataType = dndEvent.getDeclaredField("dataType");
		dataType.setAccessible(true);
		// Offers the local selection transfer's first type as the event's data type, with move as
		// the only operation.
		dataType.set(e, LocalSelectionTransfer.getTransfer().getSupportedTypes()[0]);
		Field operations = dndEvent.getDeclaredField("operations");
		operations.setAccessible(true);
		operations.set(e, DND.DROP_MOVE);
		// The typed event is created by its constructor taking a DNDEvent, which copies the fields
		// set above.
		Constructor<T> wrap = type.getDeclaredConstructor(dndEvent);
		wrap.setAccessible(true);
		return wrap.newInstance(e);
	}
}
