/*
 * Checks, once the workbench is running, that the active page shows the configuration perspective
 * and its five views. It also checks that the workspace holds the project named by the current
 * server, open and carrying the exam nature.
 */
package de.vw.exam.client.administration.configuration.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.vw.exam.client.administration.configuration.ui.view.domainbrowser.MCDomainBrowserView;
import de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.ModelConfigBrowserView;
import de.vw.exam.client.administration.configuration.ui.view.releaseconfigbrowser.ReleaseConfigBrowserView;
import de.vw.exam.client.common.ui.views.ToolboxView;
import de.vw.exam.client.rpc.api.ExamServerRepo;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.PropertySheet;
import org.junit.jupiter.api.Test;

/** The program starts in the configuration perspective with all its views. */
class StartTest {

	@Test
	void perspectiveShowsItsViews() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		assertEquals("perspective.admin.configPerspective", page.getPerspective().getId());
		// findView gives null for a view that is not open on the page, and null is never an
		// instance of anything, so each assertion fails both when the view is missing and when its
		// id maps to another class.
		assertTrue(page.findView(ModelConfigBrowserView.VIEW_ID) instanceof ModelConfigBrowserView);
		assertTrue(page.findView("view.admin.configPerspective.domainBrowser") instanceof MCDomainBrowserView);
		assertTrue(page.findView(IPageLayout.ID_PROP_SHEET) instanceof PropertySheet);
		assertTrue(page.findView("view.application.toolbox.nonRestricted") instanceof ToolboxView);
		assertTrue(page.findView("view.admin.configPerspective.releaseConfigBrowser") instanceof ReleaseConfigBrowserView);

		// The project name comes from the server that ExamServerRepo currently holds, so the check
		// follows the loaded data rather than a fixed name.
		IProject project = ResourcesPlugin.getWorkspace().getRoot()
				.getProject(ExamServerRepo.INSTANCE.get().getProjectName());
		assertTrue(project.isOpen());
		// isOpen is asserted first because hasNature throws a CoreException on a closed or missing
		// project, which would report an error instead of a failed assertion.
		assertTrue(project.hasNature("de.vw.exam.client.administration.configuration.examnature"));
	}
}
