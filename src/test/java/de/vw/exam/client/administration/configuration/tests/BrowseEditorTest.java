/*
 * Drives the workbench through real commands and SWT events to check what the model configuration
 * editor and the toolbox beside it show. It covers opening a configuration from either browser,
 * the table's colours and column sorting, the Domains tab offering only the domains the
 * configuration lacks, and the Versions tab following the table selection. Each test starts from
 * the fixture set in setUp and opens an editor with the open-in-config command on a browser
 * selection. It then reads widget texts back through small helpers: rows and column flatten the
 * table, paths flattens the fully expanded tree into slash-joined labels, and folder and tab reach
 * the toolbox's tab folder by reflection.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.administration.configuration.ui.editor.ModelConfigurationEditor;
import de.vw.exam.client.administration.configuration.ui.view.versionview.VCMultiBaseline;
import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.views.BaseToolbox;
import de.vw.exam.client.common.ui.views.ToolboxView;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Opening configurations in the editor, and the toolbox's domains and versions tabs. */
class BrowseEditorTest {

	@BeforeEach
	void setUp() throws Exception {
		// Every test starts from the shared fixture plus one extra line record for mc2, d1 and
		// bl1. The Engine Nightly expectations below depend on that record.
		reset(DATA + "\nline|mc2|d1|bl1");
	}

	@Test
	void openShowsColouredSortableLinesAndReleasesReadOnly() throws Exception {
		BasicBrowserView browser = view(MC_BROWSER);
		select(browser, browser.getViewer(), find(browser, "Engine Nightly"));
		execute("command.administration.configuration.openInConfig");
		ModelConfigurationEditor editor = (ModelConfigurationEditor) page().getActiveEditor();
		assertEquals("Engine Nightly", editor.getTitle());
		assertTrue(editor.isWritable());
		Table table = table(editor).getTable();
		// Sorts by name first, so the rows compare in a known order.
		sortBy(table, 0, SWT.UP);
		// own and inherited baseline: brown; inherited only: grey
		assertEquals(List.of("EngineTests|LATEST|DemoProject.Powertrain.EngineTests|brown",
				"GearboxTests|LATEST|DemoProject.Powertrain.GearboxTests|",
				"PowertrainLib|3.1|DemoProject.Chassis.PowertrainLib|grey"), rows(table));
		// "3.1" sorts before "LATEST", and the two LATEST lines fall back to name order,
		// EngineTests before GearboxTests.
		sortBy(table, 1, SWT.UP);
		assertEquals(List.of("PowertrainLib", "EngineTests", "GearboxTests"), column(table, 0));
		// Descending by full name: DemoProject.Powertrain.GearboxTests, then
		// DemoProject.Powertrain.EngineTests, then DemoProject.Chassis.PowertrainLib.
		sortBy(table, 2, SWT.DOWN);
		assertEquals(List.of("GearboxTests", "EngineTests", "PowertrainLib"), column(table, 0));
		sortBy(table, 0, SWT.UP);

		BasicBrowserView releases = view(RC_BROWSER);
		select(releases, releases.getViewer(), find(releases, "Release 1"));
		execute("command.administration.configuration.openInConfig");
		ModelConfigurationEditor release = (ModelConfigurationEditor) page().getActiveEditor();
		// A release configuration opens with a read-only title suffix and a non-writable editor,
		// and its rows carry no colour.
		assertEquals("Release 1 [read-only]", release.getTitle());
		assertFalse(release.isWritable());
		assertEquals(List.of("EngineTests|R1|DemoProject.Powertrain.EngineTests|",
				"PowertrainLib|R1|DemoProject.Chassis.PowertrainLib|"), rows(table(release).getTable()));
	}

	@Test
	void domainsTabOffersTheMissingDomainsToDrag() throws Exception {
		open("Engine Base");
		TreeViewer domains = (TreeViewer) tab(0).getSelectionProvider();
		// Only domains that are not lines of Engine Base are offered (its lines are EngineTests
		// and PowertrainLib), each with its branches and baselines.
		assertEquals(List.of("GearboxTests", "GearboxTests/main", "GearboxTests/main/LATEST", "GearboxTests/main/2.0",
				"ChassisLib", "ChassisLib/main", "ChassisLib/main/LATEST"), paths(domains));
	}

	@Test
	void versionsTabShowsTheVersionsOfTheSelectedLines() throws Exception {
		ModelConfigurationEditor editor = open("Engine Base");
		TableViewer lines = table(editor);
		select(editor, lines); // no line selected when the tab first shows
		Event click = new Event();
		// CTabFolder.setSelection sends no event, so the Selection event is sent by hand, with
		// item naming the tab, to make the toolbox react as it would to a click.
		click.item = folder().getItem(1);
		folder().setSelection(1);
		folder().notifyListeners(SWT.Selection, click);
		spin();
		TreeViewer versions = (TreeViewer) tab(1).getSelectionProvider();
		assertEquals(List.of(), paths(versions));

		// With one line selected, the tree holds that line's domain with every branch and
		// baseline.
		select(editor, lines, lines.getElementAt(0));
		assertEquals(List.of("EngineTests", "EngineTests/feature-x", "EngineTests/feature-x/LATEST",
				"EngineTests/feature-x/X-1", "EngineTests/main", "EngineTests/main/LATEST", "EngineTests/main/1.0",
				"EngineTests/main/R1"), paths(versions));

		select(editor, lines, ((List<?>) lines.getInput()).toArray());
		// only the branch and baselines both domains have
		assertEquals(List.of("Domains", "Domains/main", "Domains/main/LATEST", "Domains/main/R1"), paths(versions));
		// Walks Domains, then main, then its second child R1 (LATEST is first); the node groups
		// one baseline per selected domain.
		VCMultiBaseline r1 = (VCMultiBaseline) versions.getTree().getItem(0).getItem(0).getItem(1).getData();
		assertEquals(Set.of("bl3", "bl10"), r1.getBaselines().stream().map(ObjectTO::getId).collect(Collectors.toSet()));

		// a line added by dropping a baseline of a domain the configuration lacks
		TreeViewer domains = EditorTest.tab("Domains");
		select(view("view.application.toolbox.nonRestricted"), domains, EditorTest.at(domains, "ChassisLib/main/LATEST"));
		// Dropping the Domains tab's ChassisLib LATEST onto the editor adds a ChassisLib line to
		// the table.
		EditorTest.drag(domains, editor);
		// Only switches back to the Versions tab; the assertions go on using the viewer fetched
		// earlier.
		EditorTest.tab("Versions");
		select(editor, lines, line(lines.getTable(), "ChassisLib"));
		assertEquals(List.of("ChassisLib", "ChassisLib/main", "ChassisLib/main/LATEST"), paths(versions));
		select(editor, lines, ((List<?>) lines.getInput()).toArray());
		// ChassisLib has no R1, so R1 drops out of the shared baselines and only main/LATEST
		// stays.
		assertEquals(List.of("Domains", "Domains/main", "Domains/main/LATEST"), paths(versions));

		// the server fails to give the shared branches and baselines: the nodes stay empty
		server().load(new StringReader("project|DemoProject"));
		// Refreshing main first empties only its children; refreshing the root then removes main
		// itself.
		versions.refresh(versions.getTree().getItem(0).getItem(0).getData());
		assertEquals(List.of("Domains", "Domains/main"), paths(versions));
		versions.refresh(versions.getTree().getItem(0).getData());
		assertEquals(List.of("Domains"), paths(versions));
	}

	@Test
	void sortingOrdersLinesLackingNameFullNameOrVersion() throws Exception {
		TableViewer lines = table(open("Engine Nightly"));
		Table table = lines.getTable();
		MCConfigLineTO engine = line(table, "EngineTests"), gearbox = line(table, "GearboxTests");
		for (MCConfigLineTO line : List.of(engine, gearbox)) {
			// Clears name and full name on the row objects themselves, so the table and its
			// comparator see the nulls.
			line.getDomain().setName(null);
			line.getDomain().setFullname(null);
		}
		sortBy(table, 1, SWT.UP); // both LATEST: then by name
		sortBy(table, 0, SWT.UP);
		// Lines without a name show "<UNKNOWN>" and sort ahead of PowertrainLib.
		assertEquals(List.of("<UNKNOWN>", "<UNKNOWN>", "PowertrainLib"), column(table, 0));
		sortBy(table, 2, SWT.UP);
		// The comparator is asked directly, because two tied rows could not be told apart by their
		// displayed order.
		assertEquals(0, lines.getComparator().compare(lines, engine, gearbox));
		// With no version left on either line, the version column must also compare them as equal.
		engine.setBaseline(null);
		engine.setInheritedBaseline(null);
		gearbox.setBaseline(null);
		sortBy(table, 1, SWT.UP);
		assertEquals(0, lines.getComparator().compare(lines, engine, gearbox));
		sortBy(table, 0, SWT.UP);
	}

	private static MCConfigLineTO line(Table table, String domain) {
		// The first row whose name column equals the domain; orElseThrow fails the test if none
		// matches.
		return (MCConfigLineTO) Arrays.stream(table.getItems()).filter(i -> i.getText(0).equals(domain)).findFirst()
				.orElseThrow().getData();
	}

	private static ModelConfigurationEditor open(String name) throws Exception {
		BasicBrowserView browser = view(MC_BROWSER);
		select(browser, browser.getViewer(), find(browser, name));
		execute("command.administration.configuration.openInConfig");
		return (ModelConfigurationEditor) page().getActiveEditor();
	}

	private static TableViewer table(ModelConfigurationEditor editor) {
		// The editor publishes its lines table viewer as the site's selection provider.
		return (TableViewer) editor.getSite().getSelectionProvider();
	}

	/** Clicks the column's header until the table is sorted by it in the direction. */
	private static void sortBy(Table table, int column, int direction) {
		// At most two header clicks, and the loop stops as soon as both sort column and direction
		// match. Two clicks are enough when the first click makes the column the sort column and
		// the second flips its direction.
		for (int i = 0; i < 2 && (table.getSortColumn() != table.getColumn(column) || table.getSortDirection() != direction); i++) {
			table.getColumn(column).notifyListeners(SWT.Selection, new Event());
		}
	}

	/** Each line as "domain|version|full name|colour". */
	private static List<String> rows(Table table) {
		List<String> rows = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			// The colour is taken from the name cell's background; any background other than
			// ColorHelper's brown or grey yields an empty colour.
			String colour = item.getBackground(0).equals(ColorHelper.get(ColorHelper.COLOR_BROWN)) ? "brown"
					: item.getBackground(0).equals(ColorHelper.get(ColorHelper.COLOR_GREY)) ? "grey" : "";
			rows.add(item.getText(0) + "|" + item.getText(1) + "|" + item.getText(2) + "|" + colour);
		}
		return rows;
	}

	private static List<String> column(Table table, int column) {
		List<String> texts = new ArrayList<>();
		for (TableItem item : table.getItems()) {
			texts.add(item.getText(column));
		}
		return texts;
	}

	private static CTabFolder folder() throws Exception {
		// The toolbox view keeps its tab folder in a private field of ToolboxView, read here by
		// reflection.
		Field field = ToolboxView.class.getDeclaredField("folder");
		field.setAccessible(true);
		return (CTabFolder) field.get(view("view.application.toolbox.nonRestricted"));
	}

	private static BaseToolbox tab(int index) throws Exception {
		// Each tab item carries the BaseToolbox it shows as its data.
		return (BaseToolbox) folder().getItem(index).getData();
	}

	private static List<String> paths(TreeViewer viewer) {
		// Expands everything first, because a JFace tree viewer creates child items only when
		// their parent is expanded.
		viewer.expandAll();
		List<String> paths = new ArrayList<>();
		collect(viewer.getTree().getItems(), "", paths);
		return paths;
	}

	private static void collect(TreeItem[] items, String prefix, List<String> paths) {
		for (TreeItem item : items) {
			paths.add(prefix + item.getText());
			// Depth-first, each item before its children, which get the parent's path and "/" as
			// their prefix.
			collect(item.getItems(), prefix + item.getText() + "/", paths);
		}
	}
}
