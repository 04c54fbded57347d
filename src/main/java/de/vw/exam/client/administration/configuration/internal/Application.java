/*
 * Runs the configuration workbench as an Equinox application. start creates the display and runs
 * the workbench with Advisor. Before startup, Advisor creates or opens the server's project with
 * the required nature; after startup it can run a test class and then close the workbench. When
 * exam.testRunner is set, the exit code comes from the shared failures field; otherwise it comes
 * from the workbench's return code. Actions builds the File menu of each window, and preShutdown
 * saves the workspace before the workbench closes.
 */
package de.vw.exam.client.administration.configuration.internal;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;

import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.function.IntSupplier;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * The application: a workbench in the configuration perspective, with the server's project open
 * in the workspace. With the system property exam.testRunner set, that class (an IntSupplier
 * returning the number of failures) runs once the workbench has started, and the workbench closes.
 */
public class Application implements IApplication {

	/**
	 * Failure count, written on the UI thread in postStartup and read in start once
	 * createAndRunWorkbench has returned.
	 */
	private int failures;

	@Override
	public Object start(IApplicationContext context) throws Exception {
		Display display = PlatformUI.createDisplay();
		try {
			// Blocks until the workbench closes, so failures holds its last value by the time it
			// is read below.
			int code = PlatformUI.createAndRunWorkbench(display, new Advisor());
			if (System.getProperty("exam.testRunner") != null) {
				// Any failure gives exit code 1, whatever the count: 3 failures also give 1.
				// Launcher passes this Integer on to System.exit.
				return failures == 0 ? EXIT_OK : Integer.valueOf(1);
			}
			// Without a runner, only a restart request is passed on; any other workbench return
			// code ends as EXIT_OK.
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			// Disposed in finally so the display is freed even when running the workbench throws.
			display.dispose();
		}
	}

	@Override
	public void stop() {
		// Only a running workbench is closed, and close must run on the display's thread, hence
		// syncExec from whichever thread calls stop.
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	/** Creates or opens the server's project and gives it the nature. */
	private static void openServerProject() throws CoreException, RemoteException, ExamException {
		ExamServer server = ExamServerRepo.INSTANCE.get();
		// Without a server there is nothing to open, and the workbench starts without the project.
		if (server == null) {
			return;
		}
		// getProject only returns a handle; the project named by the server may not exist yet.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(server.getProjectName());
		if (!project.exists()) {
			project.create(null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		// The description can only be read from an open project, which is why the project is
		// opened first.
		IProjectDescription desc = project.getDescription();
		if (!desc.hasNature(ProjectHelperExam.NATURE_ID)) {
			// Appends the nature to the existing ids and keeps the natures already there: [a, b]
			// becomes [a, b, NATURE_ID].
			String[] ids = Arrays.copyOf(desc.getNatureIds(), desc.getNatureIds().length + 1);
			ids[ids.length - 1] = ProjectHelperExam.NATURE_ID;
			desc.setNatureIds(ids);
			// Writing the description back is what applies the nature; changing desc alone leaves
			// the project as it was.
			project.setDescription(desc, null);
		}
	}

	/**
	 * Workbench lifecycle callbacks. The class is inner rather than static so that postStartup can
	 * write the enclosing failures field.
	 */
	private class Advisor extends WorkbenchAdvisor {

		@Override
		public void initialize(IWorkbenchConfigurer configurer) {
			// No window layout is saved at exit or restored at start, so each run opens with the
			// initial perspective below.
			configurer.setSaveAndRestore(false);
		}

		@Override
		public String getInitialWindowPerspectiveId() {
			return "perspective.admin.configPerspective";
		}

		@Override
		public IAdaptable getDefaultPageInput() {
			return ResourcesPlugin.getWorkspace().getRoot();
		}

		@Override
		public void preStartup() {
			try {
				// Runs before the first window opens, so browsers reading the workspace root
				// already see the project.
				openServerProject();
			} catch (CoreException | RemoteException | ExamException e) {
				// Logged, not thrown: startup goes on with whatever projects the workspace already
				// has.
				Log.logger(Application.class).error("Opening the server's project failed", e);
			}
		}

		@Override
		public void postStartup() {
			String runner = System.getProperty("exam.testRunner");
			if (runner == null) {
				return;
			}
			// asyncExec defers the runner until startup is done and the event loop is running, so
			// tests can drive the UI.
			Display.getCurrent().asyncExec(() -> {
				try {
					// The runner is loaded through this bundle's class loader, built with its
					// no-argument constructor and cast to IntSupplier; its result is the failure
					// count.
					failures = ((IntSupplier) Application.class.getClassLoader().loadClass(runner)
							.getDeclaredConstructor().newInstance()).getAsInt();
				} catch (ReflectiveOperationException | RuntimeException e) {
					// A runner that cannot be loaded, built, cast or run counts as one failure, so
					// start returns 1.
					e.printStackTrace();
					failures = 1;
				}
				IWorkbench wb = getWorkbenchConfigurer().getWorkbench();
				for (IWorkbenchWindow w : wb.getWorkbenchWindows()) {
					for (IWorkbenchPage page : w.getPages()) {
						// Editors are closed without saving, so no save prompt holds up the close.
						page.closeAllEditors(false);
					}
				}
				wb.close();
			});
		}

		@Override
		public boolean preShutdown() {
			try {
				// Full save of the workspace before shutdown. Returning true lets shutdown go on
				// even when saving fails.
				ResourcesPlugin.getWorkspace().save(true, null);
			} catch (CoreException e) {
				Log.logger(Application.class).error("Saving the workspace failed", e);
			}
			return true;
		}

		@Override
		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			return new WorkbenchWindowAdvisor(configurer) {
				@Override
				public void preWindowOpen() {
					configurer.setInitialSize(new Point(1280, 900));
					configurer.setShowCoolBar(false);
					configurer.setShowStatusLine(true);
					configurer.setShowProgressIndicator(true);
					configurer.setTitle("Configuration Administration");
				}

				@Override
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer abc) {
					// Each window gets its own Actions, because the actions it creates are bound
					// to that window.
					return new Actions(abc);
				}
			};
		}
	}

	/** File menu: New (the plug-in's wizards, contributed to menu:file.new, and the wizard selection), Save, Quit. */
	private static class Actions extends ActionBarAdvisor {

		/**
		 * Created per window in makeActions, which runs before fillMenuBar adds them to the menu.
		 */
		private IAction newWizard;
		private IAction save;
		private IAction quit;

		Actions(IActionBarConfigurer configurer) {
			super(configurer);
		}

		@Override
		protected void makeActions(IWorkbenchWindow window) {
			newWizard = ActionFactory.NEW.create(window);
			save = ActionFactory.SAVE.create(window);
			quit = ActionFactory.QUIT.create(window);
			// Registering lets the advisor dispose the actions with the window and hooks up their
			// key bindings.
			register(newWizard);
			register(save);
			register(quit);
		}

		@Override
		protected void fillMenuBar(IMenuManager menuBar) {
			MenuManager file = new MenuManager("&File", IWorkbenchActionConstants.M_FILE);
			// The id file.new lets contributions go to menu:file.new. The additions marker comes
			// first, so contributed wizards appear above the wizard selection item.
			MenuManager newMenu = new MenuManager("&New", "file.new");
			newMenu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			newMenu.add(new Separator());
			newMenu.add(newWizard);
			file.add(newMenu);
			// The named separators NEW_EXT and MB_ADDITIONS are the anchors other plug-ins use to
			// contribute File menu items.
			file.add(new Separator(IWorkbenchActionConstants.NEW_EXT));
			file.add(save);
			file.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			file.add(quit);
			menuBar.add(file);
			// Top-level additions group, where menus contributed to the menu bar are placed after
			// File.
			menuBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
		}
	}
}
