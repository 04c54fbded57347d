/*
 * UI tests of the model, release and domain configuration browsers. Each test opens a view, checks
 * its tree paths and waits until decorations reach the tree. It then runs the workbench decorators
 * directly against a recording IDecoration to see which overlays they add. The quick-search test
 * drives the search bar's text field and result table the way a user would.
 */
package de.vw.exam.client.administration.configuration.tests;

import static de.vw.exam.client.administration.configuration.tests.TestSupport.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.IDecorationContext;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.RegistryToggleState;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The three browsers, their decorations and the quick search. */
class BrowseBrowsersTest {

	/**
	 * Decorator ids checked for model configurations. overlays returns hits in this order, so
	 * expected lists follow it, for example generatorRequired before maintain.
	 */
	private static final List<String> MC_DECORATORS = List.of("generatorRequired", "generatorRunning", "maintain");

	@BeforeEach
	void setUp() throws Exception {
		// the other tests' toggles (grouped view, domain filter) as at the program's start
		toggle("command.administration.configuration.toggleViewMode.nonRestricted", true);
		toggle("command.configuration.toggleFilterInDomainBrowserView.nonRestricted", false);
		reset();
	}

	@Test
	void modelConfigBrowserShowsGroupsAndDecorations() throws Exception {
		// The rebuild is started before the refresh, so the refreshed tree and the
		// generatorRunning expectation below reflect it.
		server().generator().startRebuildAll("mc4");
		BasicBrowserView view = view(MC_BROWSER);
		view.refreshViewer();
		assertEquals(List.of("DemoProject", "DemoProject/Powertrain", "DemoProject/Powertrain/Engine Base",
				"DemoProject/Powertrain/Engine Nightly", "DemoProject/Transmission",
				"DemoProject/Transmission/Gearbox Check", "DemoProject/Sandbox"), paths(view));
		// Decorations arrive after the paths, so overlays are checked only once both items show a
		// changed image.
		waitUntil("decorations", () -> decorated(view, "Engine Base") && decorated(view, "Sandbox"));
		assertEquals(List.of("maintain"), overlays(view, MC_DECORATORS, "Engine Base"));
		assertEquals(List.of("generatorRequired", "maintain"), overlays(view, MC_DECORATORS, "Engine Nightly"));
		assertEquals(List.of("generatorRunning", "maintain"), overlays(view, MC_DECORATORS, "Sandbox"));
		assertEquals(List.of(), overlays(view, MC_DECORATORS, "Gearbox Check"));
		assertFalse(decorated(view, "Gearbox Check"));
	}

	@Test
	void quickSearchSelectsTheChosenConfiguration() throws Exception {
		// Each row holds a browser id, a typed query and the single expected hit. NIGHT matching
		// Engine Nightly shows that case is ignored, and se 2 matching Release 2 shows the query
		// may sit inside the name.
		for (String[] c : new String[][] { { MC_BROWSER, "NIGHT", "Engine Nightly" }, { RC_BROWSER, "se 2", "Release 2" } }) {
			BasicBrowserView view = view(c[0]);
			// Collapsing first gives the final check meaning: the selected item's ancestors are
			// expanded only if the selection revealed them.
			view.getViewer().collapseAll();
			// The bar is found among the tree's siblings, and orElseThrow fails the test if the
			// view has none.
			QuickSearchBar bar = (QuickSearchBar) Arrays.stream(view.getViewer().getTree().getParent().getChildren())
					.filter(QuickSearchBar.class::isInstance).findFirst().orElseThrow();
			// Relies on the bar's child order: the text field first, the result table second.
			Table results = (Table) bar.getChildren()[1];
			((Text) bar.getChildren()[0]).setText(c[1]);
			waitUntil("search results", () -> results.isVisible() && results.getItemCount() > 0);
			assertEquals(List.of(c[2]), Arrays.stream(results.getItems()).map(TableItem::getText).toList());

			results.setSelection(0);
			// In SWT, setSelection alone sends no Selection event, so the listener is invoked by
			// hand.
			results.notifyListeners(SWT.Selection, new Event());
			spin();
			assertEquals(c[2], ((ObjectTO) view.getViewer().getStructuredSelection().getFirstElement()).getNameText());
			TreeItem item = view.getViewer().getTree().getSelection()[0];
			assertEquals(c[2], item.getText());
			// Walks every ancestor up to the root item, so a path that is only partly expanded
			// fails.
			for (TreeItem parent = item.getParentItem(); parent != null; parent = parent.getParentItem()) {
				assertTrue(parent.getExpanded(), "revealed in the tree");
			}
		}
	}

	@Test
	void releaseConfigBrowserShowsTheLockedOnes() throws Exception {
		BasicBrowserView view = view(RC_BROWSER);
		assertEquals(List.of("DemoProject", "DemoProject/Release 1", "DemoProject/Release 2"), paths(view));
		waitUntil("decorations", () -> decorated(view, "Release 1"));
		assertEquals(List.of("releaseConfigLocked"), overlays(view, List.of("releaseConfigLocked"), "Release 1"));
		assertEquals(List.of(), overlays(view, List.of("releaseConfigLocked"), "Release 2"));
		assertFalse(decorated(view, "Release 2"));
	}

	@Test
	void domainBrowserShowsDomainsDownToBaselinesInOrderWithLocks() throws Exception {
		BasicBrowserView view = view(DOMAIN_BROWSER);
		List<String> paths = paths(view);
		// Only indices 0 to 2 and 10 to 19 are compared. In the second slice the EngineTests
		// prefix is shortened, but DemoProject/Powertrain/EngineTests itself stays in full because
		// it lacks the trailing slash. Under main, for example, the order is LATEST, 1.0, R1.
		assertEquals(List.of("DemoProject", "DemoProject/Chassis", "DemoProject/Chassis/ChassisLib"), paths.subList(0, 3));
		// the comparator orders baselines by kind: LATEST, domain baselines, release baselines
		assertEquals(List.of("DemoProject/Powertrain", "DemoProject/Powertrain/EngineTests", "EngineTests/feature-x",
				"EngineTests/feature-x/LATEST", "EngineTests/feature-x/X-1", "EngineTests/main", "EngineTests/main/LATEST",
				"EngineTests/main/1.0", "EngineTests/main/R1", "DemoProject/Powertrain/GearboxTests"),
				paths.subList(10, 20).stream().map(p -> p.replace("DemoProject/Powertrain/EngineTests/", "EngineTests/")).toList());
		waitUntil("decorations", () -> decorated(view, "1.0"));
		assertEquals(List.of("baselineUsable"), overlays(view, List.of("baselineUsable"), "1.0"));
		assertEquals(List.of(), overlays(view, List.of("baselineUsable"), "X-1"));
		assertFalse(decorated(view, "X-1"));
	}

	private static void toggle(String commandId, boolean value) {
		// Sets the command's registered toggle state directly, without running any handler, so
		// only the stored state changes.
		PlatformUI.getWorkbench().getService(ICommandService.class).getCommand(commandId)
				.getState(RegistryToggleState.STATE_ID).setValue(value);
	}

	/**
	 * Those of the workbench's decorators (as it made them for the view's items) that put an overlay on the item, run
	 * in the view's decoration context.
	 */
	private static List<String> overlays(BasicBrowserView view, List<String> decorators, String label) {
		Object element = find(view, label);
		IDecorationContext context = ((DecoratingLabelProvider) view.getViewer().getLabelProvider()).getDecorationContext();
		List<String> found = new ArrayList<>();
		for (String id : decorators) {
			// Recording IDecoration: every addOverlay call, whatever its image or quadrant,
			// appends the current decorator id, so a decorator that adds two overlays is listed
			// twice.
			IDecoration decoration = (IDecoration) Proxy.newProxyInstance(IDecoration.class.getClassLoader(),
					new Class<?>[] { IDecoration.class }, (proxy, method, args) -> {
						if (method.getName().equals("addOverlay")) {
							found.add(id);
						}
						// Only getDecorationContext gets a real answer, the view's own context, so
						// decorators that read it behave as they do in the view. Every other call
						// is answered with null.
						return method.getName().equals("getDecorationContext") ? context : null;
					});
			((ILightweightLabelDecorator) PlatformUI.getWorkbench().getDecoratorManager()
					.getBaseLabelProvider("de.vw.exam.client.administration.configuration.decorator." + id))
					.decorate(element, decoration);
		}
		// decorate is called directly, not through the manager's scheduling, so found is complete
		// when it is returned.
		return found;
	}

	/** Whether the item shows another image than its undecorated one, i.e. the decorations reached the tree. */
	private static boolean decorated(BasicBrowserView view, String label) {
		TreeViewer viewer = view.getViewer();
		Object element = find(view, label);
		TreeItem item = (TreeItem) viewer.testFindItem(element);
		// Compared by identity: an undecorated item shows the very Image the inner provider
		// returns, while a decorated one shows a different object.
		return item.getImage() != ((DecoratingLabelProvider) viewer.getLabelProvider()).getLabelProvider().getImage(element);
	}
}
