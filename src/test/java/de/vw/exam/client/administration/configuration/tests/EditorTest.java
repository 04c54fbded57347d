/*
 * Tests the model configuration editor's table as a drop target and the editor's commands:
 * assigning versions from the toolbox, removing versions or lines, auto-fill, save, generate,
 * saving a release baseline as a domain baseline, and which entries the context menu offers. Tests
 * open a configuration through the browser, change it by dragging from the domain browser or a
 * toolbox tab and by running commands, then compare the table as "domain|version" rows. Dialog and
 * wizard helpers poll on the UI thread with timerExec and are set up before the command that opens
 * the dialog, since a modal dialog runs its own event loop. Several helpers are package-visible
 * and are used by BrowseEditorTest.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.TypedEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IViewPart;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The model configuration editor's drop target and commands. */
class EditorTest {

	private static final String ASSIGN = "command.administration.configuration.assignVersion.editModelConfiguration";
	private static final String TOOLBOX = "view.application.toolbox.nonRestricted";
	private static final String REMOVE = "command.administration.configuration.removeDomainVersion.editModelConfiguration";
	private static final String AUTO_FILL = "command.administration.configuration.autoFill.editModelConfiguration";
	private static final String GENERATE = "command.administration.configuration.generate";

	@BeforeEach
	void setUp() throws Exception {
		reset();
	}

	@Test
	void dropDomainsAndBaselinesFromDomainBrowserAndToolbox() throws Exception {
		ModelConfigurationEditor editor = open("Sandbox");
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		// Two whole domains found by name and one baseline picked by path are dropped together.
		select(domains, domains.getViewer(), find(domains, "GearboxTests"), find(domains, "EngineTests"),
				at(domains.getViewer(), "PowertrainLib/main/3.1"));
		drag(domains.getViewer(), editor);
		assertEquals(List.of("EngineTests|LATEST", "GearboxTests|", "PowertrainLib|3.1"), rows(editor));
		assertTrue(editor.isDirty());

		TreeViewer tab = tab("Domains");
		select(view(TOOLBOX), tab, at(tab, "ChassisLib/main/LATEST"));
		drag(tab, editor);
		assertEquals(List.of("EngineTests|LATEST", "GearboxTests|", "ChassisLib|LATEST", "PowertrainLib|3.1"),
				rows(editor));
	}

	@Test
	void assignVersionByMenuAndDoubleClickToOneAndSeveralLines() throws Exception {
		ModelConfigurationEditor editor = open("Engine Base");
		// The Versions tab shows the domains of the lines selected in the editor, so a line is
		// selected first.
		select(editor, lines(editor), lines(editor).getElementAt(0));
		TreeViewer tab = tab("Versions");
		select(view(TOOLBOX), tab, at(tab, "EngineTests/main/LATEST"));
		execute(ASSIGN);
		assertEquals(List.of("EngineTests|LATEST", "PowertrainLib|3.1"), rows(editor));
		assertTrue(editor.isDirty());

		select(view(TOOLBOX), tab, at(tab, "EngineTests/feature-x/X-1"));
		// A double click (DefaultSelection) on a baseline assigns it as the menu command does.
		tab.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		spin();
		assertEquals(List.of("EngineTests|X-1", "PowertrainLib|3.1"), rows(editor));

		select(editor, lines(editor), lines(editor).getElementAt(0), lines(editor).getElementAt(1));
		// With two lines selected, the shared Domains/main/LATEST node assigns LATEST to both.
		select(view(TOOLBOX), tab, at(tab, "Domains/main/LATEST"));
		execute(ASSIGN);
		assertEquals(List.of("EngineTests|LATEST", "PowertrainLib|LATEST"), rows(editor));
	}

	@Test
	void assignUnusableBaselineWarnsAndAssigns() throws Exception {
		ModelConfigurationEditor editor = open("Sandbox");
		select(editor, lines(editor), lines(editor).getElementAt(0));
		TreeViewer tab = tab("Versions");
		// Browses the baseline in the Versions tab once, so it exists there before it changes
		// elsewhere.
		at(tab, "EngineTests/main/1.0");
		// unlocked meanwhile in the domain browser, which knows no configuration, and browsed there again
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains.getViewer(), "EngineTests/main/1.0"));
		execute("command.administration.configuration.unlock");
		domains.getViewer().collapseAll();
		// Collapsing and browsing again makes the domain browser fetch the baseline anew.
		at(domains.getViewer(), "EngineTests/main/1.0");
		CommandBrowserTest.settle();
		spin(500); // the browser's late decorations reach every decorated viewer
		select(view(TOOLBOX), tab, at(tab, "EngineTests/main/1.0"));
		assertEquals(BooleanOrNull.FALSE, ((DomainBaselineBrowserTO) at(tab, "EngineTests/main/1.0")).getUsableInCurrentMC(),
				"the tab's baseline lost its usability in the configuration; the assignment would do nothing");
		List<String> seen = answer("OK");
		execute(ASSIGN);
		// The warning is answered, and the baseline is still assigned.
		assertEquals(List.of("Assignment not valid"), seen);
		assertEquals(List.of("EngineTests|1.0"), rows(editor));
	}

	@Test
	void removeVersionOrLineAfterConfirmation() throws Exception {
		ModelConfigurationEditor editor = open("Engine Nightly");
		assertEquals(List.of("EngineTests|1.0", "GearboxTests|LATEST", "PowertrainLib|3.1"), rows(editor));
		select(editor, lines(editor), lines(editor).getElementAt(1));
		List<String> seen = answer("Yes");
		// Removing the GearboxTests line asks for confirmation and drops the whole line.
		execute(REMOVE);
		assertEquals(List.of("Remove ModelDomain Version"), seen);
		assertEquals(List.of("EngineTests|1.0", "PowertrainLib|3.1"), rows(editor));

		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains.getViewer(), "EngineTests/feature-x/X-1"));
		drag(domains.getViewer(), editor);
		assertEquals(List.of("EngineTests|X-1", "PowertrainLib|3.1"), rows(editor));
		select(editor, lines(editor), lines(editor).getElementAt(0));
		answer("Yes");
		execute(REMOVE);
		// Removing on a line whose version was changed by a drop puts back the version it had
		// before, 1.0, and keeps the line.
		assertEquals(List.of("EngineTests|1.0", "PowertrainLib|3.1"), rows(editor));
	}

	@Test
	void autoFillAddsRequiredDomainsAndIsRefusedWithoutBaseline() throws Exception {
		ModelConfigurationEditor editor = open("Sandbox");
		answer("Yes");
		execute(AUTO_FILL);
		// Auto-fill on the empty Sandbox adds EngineTests and PowertrainLib, both at LATEST.
		assertEquals(List.of("EngineTests|LATEST", "PowertrainLib|LATEST"), rows(editor));
		assertTrue(editor.isDirty());

		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), find(domains, "GearboxTests"));
		drag(domains.getViewer(), editor);
		// The drag left another part active, so the editor is activated again before its command
		// runs.
		page().activate(editor);
		List<String> seen = answer("OK");
		execute(AUTO_FILL);
		// A GearboxTests line without a baseline makes auto-fill refuse with a message, and the
		// rows stay as they were.
		assertEquals(List.of("Auto-Fill"), seen);
		assertEquals(List.of("EngineTests|LATEST", "GearboxTests|", "PowertrainLib|LATEST"), rows(editor));
	}

	@Test
	void saveSurvivesReopeningAndIsRefusedWithoutBaseline() throws Exception {
		ModelConfigurationEditor editor = open("Engine Base");
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains.getViewer(), "PowertrainLib/main/LATEST"));
		drag(domains.getViewer(), editor);
		page().activate(editor);
		execute("org.eclipse.ui.file.save");
		assertFalse(editor.isDirty());
		// Closes without a save prompt, so reopening shows only what the save stored.
		page().closeEditor(editor, false);
		editor = open("Engine Base");
		assertEquals(List.of("EngineTests|1.0", "PowertrainLib|LATEST"), rows(editor));

		select(domains, domains.getViewer(), find(domains, "GearboxTests"));
		drag(domains.getViewer(), editor);
		page().activate(editor);
		List<String> seen = answer("OK");
		execute("org.eclipse.ui.file.save");
		assertEquals(List.of("Save ModelConfiguration"), seen);
		// The line without a baseline makes the save refuse, and the editor stays dirty.
		assertTrue(editor.isDirty());
	}

	@Test
	void generateFromEditorSavesFirst() throws Exception {
		ModelConfigurationEditor editor = open("Engine Base");
		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains.getViewer(), "PowertrainLib/main/LATEST"));
		drag(domains.getViewer(), editor);
		page().activate(editor);
		// Two dialogs of the same title follow each other and get OK, then Yes.
		List<String> seen = answerOnceIdle("OK", "Yes");
		execute(GENERATE, param("de.vw.exam.client.administration.configuration.generateCommand", "editor"));
		assertEquals(List.of("Generate ModelConfiguration", "Generate ModelConfiguration"), seen);
		// A clean editor after generate shows that the pending change was saved first.
		assertFalse(editor.isDirty());
		assertEquals(RebuildAllState.PROCESSING, server().getModelConfigs().stream()
				.filter(c -> c.getId().equals("mc1")).findFirst().get().getGeneratorStatus());
		// the browser follows the server's change events; the save's refresh (REQUIRED) may still be on screen
		BasicBrowserView browser = view(MC_BROWSER);
		waitUntil("the generation status in the browser", () -> ((ModelConfigBrowserTO) find(browser, "Engine Base"))
				.getGeneratorStatus() != RebuildAllState.REQUIRED);
	}

	@Test
	void saveReleaseBaselineAsDomainBaseline() throws Exception {
		// An extra line puts PowertrainLib into Sandbox at the release baseline R1.
		reset(DATA + "\nline|mc4|d3|bl10");
		ModelConfigurationEditor editor = open("Sandbox");
		assertEquals(List.of("EngineTests|LATEST", "PowertrainLib|R1"), rows(editor));
		select(editor, lines(editor), lines(editor).getElementAt(1));
		List<String> labels = saveAsDomainBaseline("3.2");
		// The wizard page lists the release baseline it saves from.
		assertTrue(labels.contains("R1"), labels.toString());
		assertEquals(List.of("EngineTests|LATEST", "PowertrainLib|3.2"), rows(editor));
		assertTrue(editor.isDirty());

		BasicBrowserView domains = view(DOMAIN_BROWSER);
		select(domains, domains.getViewer(), at(domains.getViewer(), "EngineTests/main/R1"));
		// Dropping EngineTests' R1 gives that line a release baseline too, which is then saved as
		// 1.1.
		drag(domains.getViewer(), editor);
		select(editor, lines(editor), lines(editor).getElementAt(0));
		saveAsDomainBaseline("1.1");
		assertEquals(List.of("EngineTests|1.1", "PowertrainLib|3.2"), rows(editor));
		execute("org.eclipse.ui.file.save");
		page().closeEditor(editor, false);
		assertEquals(List.of("EngineTests|1.1", "PowertrainLib|3.2"), rows(open("Sandbox")));
		// After saving and reopening, the new domain baseline 3.2 is also in the domain browser.
		assertNotNull(at(domains.getViewer(), "PowertrainLib/main/3.2"));
	}

	@Test
	void commandsAreEnabledWherePropertiesAllow() throws Exception {
		reset(DATA + "\nline|mc2|d3|bl10");
		ModelConfigurationEditor editor = open("Engine Nightly");
		assertEquals(List.of("EngineTests|1.0", "GearboxTests|LATEST", "PowertrainLib|R1"), rows(editor));
		assertEquals(List.of("Auto-Fill", "Generate"), contextMenu(editor), "inherited line");
		select(editor, lines(editor), lines(editor).getElementAt(1));
		// Selecting the GearboxTests line adds Remove; the PowertrainLib line at R1 also offers
		// saving as a domain baseline.
		assertEquals(List.of("Remove", "Auto-Fill", "Generate"), contextMenu(editor));
		select(editor, lines(editor), lines(editor).getElementAt(2));
		assertEquals(List.of("Remove", "Auto-Fill", "Save as Domain Baseline...", "Generate"), contextMenu(editor));

		editor = open("Gearbox Check");
		assertEquals(List.of("Generate"), contextMenu(editor), "read-only");
		TreeViewer tab = tab("Versions");
		select(view(TOOLBOX), tab, at(tab, "GearboxTests/main/LATEST"));
		// The read-only editor keeps the assign command disabled, even with a baseline selected in
		// the Versions tab.
		assertFalse(isEnabled(ASSIGN), "read-only");
	}

	// helpers

	static ModelConfigurationEditor open(String name) throws Exception {
		BasicBrowserView browser = view(MC_BROWSER);
		select(browser, browser.getViewer(), find(browser, name));
		execute("command.administration.configuration.openInConfig");
		return (ModelConfigurationEditor) page().getActiveEditor();
	}

	static TableViewer lines(ModelConfigurationEditor editor) {
		return (TableViewer) editor.getSite().getSelectionProvider();
	}

	/** The editor's rows as "domain|version". */
	static List<String> rows(ModelConfigurationEditor editor) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : lines(editor).getTable().getItems()) {
			rows.add(item.getText(0) + "|" + item.getText(1));
		}
		return rows;
	}

	/** Saves the selected line's release baseline as domain baseline by the editor's menu entry; the page's labels. */
	static List<String> saveAsDomainBaseline(String name) throws Exception {
		// The wizard poll is started before execute opens the modal wizard; by the time execute
		// returns, the poll has filled labels.
		List<String> labels = finishWizard(name, "saved from a release baseline");
		execute("org.eclipse.ui.newWizard",
				param("newWizardId", "de.vw.exam.client.administration.configuration.wizard.saveAsDomainBaseline"));
		return labels;
	}

	/** The element at the path of item texts ("a/b/c", starting at any level) in the expanded tree. */
	static Object at(TreeViewer viewer, String path) {
		viewer.expandAll();
		// An item matches by its text; it must exist, or the test fails with the path.
		TreeItem found = at(viewer.getTree().getItems(), path.split("/"), 0);
		assertNotNull(found, path);
		return found.getData();
	}

	/**
	 * Matches labels[i] at this level and descends with i + 1, returning the item for the last
	 * label. At i == 0 it also searches each item's children from label 0, so a path can start at
	 * any depth: for "EngineTests/main/1.0", DemoProject and Powertrain are passed over until
	 * EngineTests matches. Past the first label a mismatch returns null without restarting, and
	 * the first match in depth-first order wins.
	 */
	private static TreeItem at(TreeItem[] items, String[] labels, int i) {
		for (TreeItem item : items) {
			TreeItem found = !item.getText().equals(labels[i]) ? null
					: i == labels.length - 1 ? item : at(item.getItems(), labels, i + 1);
			if (found == null && i == 0) {
				found = at(item.getItems(), labels, 0);
			}
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Answers the next dialogs like {@link TestSupport#answer}, each once no job has run for 300 ms (the label
	 * decorations of a refreshed browser are applied 100 ms after they are computed), as a user reading it would.
	 */
	static List<String> answerOnceIdle(String... buttons) {
		List<String> seen = new ArrayList<>();
		Display display = Display.getCurrent();
		Shell main = page().getWorkbenchWindow().getShell();
		int[] idle = { 0 };
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			// Counts consecutive 50 ms polls with an idle job manager and resets on any running
			// job. A button is pressed only after more than six idle polls, about 350 ms.
			idle[0] = Job.getJobManager().isIdle() ? idle[0] + 1 : 0;
			Shell dialog = display.getActiveShell();
			// The button to press is the next unused answer, chosen by how many dialogs have been
			// answered so far.
			Button button = dialog == null || dialog == main ? null : button(dialog, buttons[seen.size()]);
			if (button != null && idle[0] > 6) {
				seen.add(dialog.getText());
				button.notifyListeners(SWT.Selection, null);
			}
			// Polling stops once every answer has been given.
			if (seen.size() < buttons.length) {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
		return seen;
	}

	/** Fills the name and description fields of the next wizard and presses Finish; returns the page's labels. */
	static List<String> finishWizard(String name, String description) {
		List<String> labels = new ArrayList<>();
		Display display = Display.getCurrent();
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			Shell shell = display.getActiveShell();
			// A JFace window sets itself as its shell's data, which tells a wizard shell apart
			// from other dialogs.
			if (shell != null && shell.getData() instanceof WizardDialog) {
				List<Control> controls = new ArrayList<>();
				controls(shell, controls);
				controls.stream().filter(c -> c instanceof CLabel).forEach(c -> labels.add(((CLabel) c).getText()));
				List<Text> texts = controls.stream().filter(c -> c instanceof Text).map(c -> (Text) c).toList();
				// Fills the first two text fields in depth-first order, name then description.
				texts.get(0).setText(name);
				texts.get(1).setText(description);
				button(shell, "Finish").notifyListeners(SWT.Selection, new Event());
			} else {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
		return labels;
	}

	private static void controls(Composite parent, List<Control> controls) {
		// Depth-first, each control before its children.
		for (Control c : parent.getChildren()) {
			controls.add(c);
			if (c instanceof Composite) {
				controls((Composite) c, controls);
			}
		}
	}

	/** The texts of the entries of the editor's context menu as the workbench fills it for the selection. */
	static List<String> contextMenu(ModelConfigurationEditor editor) {
		Menu menu = lines(editor).getControl().getMenu();
		// The Show event makes the menu's manager fill it for the current selection, as the
		// workbench does when the menu opens.
		menu.notifyListeners(SWT.Show, new Event());
		List<String> texts = new ArrayList<>();
		for (MenuItem item : menu.getItems()) {
			// Separators have empty text and are skipped.
			if (!item.getText().isEmpty()) {
				texts.add(item.getText());
			}
		}
		menu.notifyListeners(SWT.Hide, new Event());
		return texts;
	}

	/** Shows the toolbox tab and returns its tree. */
	static TreeViewer tab(String name) throws Exception {
		IViewPart toolbox = view(TOOLBOX);
		Field f = toolbox.getClass().getDeclaredField("folder");
		f.setAccessible(true);
		CTabFolder folder = (CTabFolder) f.get(toolbox);
		for (CTabItem item : folder.getItems()) {
			if (item.getText().equals(name)) {
				// setSelection sends no event, so the Selection event is sent with the item, as a
				// click on the tab would.
				folder.setSelection(item);
				Event e = new Event();
				e.item = item;
				folder.notifyListeners(SWT.Selection, e);
				spin();
				return (TreeViewer) ((BaseToolbox) item.getData()).getSelectionProvider();
			}
		}
		fail("no toolbox tab " + name);
		// Unreachable after fail, but required by the compiler.
		return null;
	}

	/** Drags the viewer's selection onto the editor's table as SWT does: drag source, then drop target. */
	static void drag(StructuredViewer from, ModelConfigurationEditor editor) throws Exception {
		DragSource source = (DragSource) from.getControl().getData(DND.DRAG_SOURCE_KEY);
		assertNotNull(source, "the viewer has no drag source");
		// dragStart puts the viewer's selection into LocalSelectionTransfer.
		DragSourceEvent start = event(DragSourceEvent.class, source);
		start.doit = true;
		for (DragSourceListener l : source.getDragListeners()) {
			l.dragStart(start);
		}
		DropTarget target = (DropTarget) lines(editor).getControl().getData(DND.DROP_TARGET_KEY);
		TransferData type = LocalSelectionTransfer.getTransfer().getSupportedTypes()[0];
		DropTargetEvent drop = event(DropTargetEvent.class, target);
		drop.currentDataType = type;
		drop.dataTypes = new TransferData[] { type };
		drop.operations = DND.DROP_MOVE;
		drop.detail = DND.DROP_MOVE;
		// Every listener gets dragEnter and dragOver before the check, so any one of them can
		// refuse the move by changing detail.
		for (DropTargetListener l : target.getDropListeners()) {
			l.dragEnter(drop);
			l.dragOver(drop);
		}
		assertEquals(DND.DROP_MOVE, drop.detail, "drop refused");
		drop.data = LocalSelectionTransfer.getTransfer().getSelection(); // what the transfer hands over
		for (DropTargetListener l : target.getDropListeners()) {
			l.drop(drop);
		}
		DragSourceEvent finished = event(DragSourceEvent.class, source);
		// The source's listeners see the operation the target settled on.
		finished.detail = drop.detail;
		for (DragSourceListener l : source.getDragListeners()) {
			l.dragFinished(finished);
		}
		spin();
	}

	/**
	 * Builds a bare DNDEvent with only its widget and display set; the caller fills in the rest of
	 * the typed event.
	 */
	private static <T extends TypedEvent> T event(Class<T> type, Widget widget) throws Exception {
		Class<?> dnd = DND.class.getClassLoader().loadClass("org.eclipse.swt.dnd.DNDEvent");
		Constructor<?> c = dnd.getDeclaredConstructor();
		c.setAccessible(true);
		Event e = (Event) c.newInstance();
		e.widget = widget;
		e.display = widget.getDisplay();
		return type.getConstructor(dnd).newInstance(e);
	}
}
