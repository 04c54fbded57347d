/*
 * Finds the compiled test classes inside the bundle and runs them with a JUnit Jupiter launcher on
 * the calling thread, which must be the UI thread because Display.getCurrent() is null elsewhere.
 * It first pumps the SWT event loop for half a second, then discovers the classes by bundle entry
 * path. It then executes them with the bundle's class loader as the context loader. Finally it
 * prints each failure, stores the summary in a system property and returns the failure count.
 */
package de.vw.exam.client.administration.configuration.tests;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.function.IntSupplier;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.engine.JupiterTestEngine;
import org.junit.platform.engine.discovery.ClassSelector;
import org.junit.platform.engine.discovery.DiscoverySelectors;
import org.junit.platform.engine.support.descriptor.MethodSource;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherConfig;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;

/**
 * Runs the *Test classes of this fragment with JUnit 5 on the calling (UI) thread, prints each
 * failure, leaves "N passed, N failed" in system property exam.testSummary and returns the number
 * of failures. The application calls it once the workbench has started.
 */
public class TestRunner implements IntSupplier {

	@Override
	public int getAsInt() {
		// let the workbench settle: events posted at startup reach the UI thread
		Display display = Display.getCurrent();
		for (long end = System.currentTimeMillis() + 500; System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) {
				// When no event is waiting, an empty 20 ms timer is queued so that sleep() wakes
				// again and the loop can check its 500 ms deadline; without it sleep could block
				// until some unrelated event arrives.
				display.timerExec(20, () -> { });
				display.sleep();
			}
		}
		List<ClassSelector> selectors = new ArrayList<>();
		String root = TestRunner.class.getPackageName().replace('.', '/');
		// The property exam.tests narrows the file pattern: unset, '*' gives *Test.class, and the
		// value Wizard gives WizardTest.class only. findEntries returns null when nothing matches,
		// which is turned into an empty list below.
		Enumeration<URL> entries = Platform.getBundle("de.vw.exam.client.administration.configuration")
				.findEntries(root, System.getProperty("exam.tests", "*") + "Test.class", true);
		for (URL url : entries == null ? Collections.<URL>emptyList() : Collections.list(entries)) {
			String path = url.getPath();
			// The URL path is cut from where the package folders begin to just before the
			// extension, so a path ending in the package folders plus /StartTest.class yields the
			// fully qualified name of StartTest; this needs the package path to occur in the URL.
			String name = path.substring(path.indexOf(root), path.length() - ".class".length()).replace('/', '.');
			try {
				// A listed class that cannot be loaded aborts the whole run with
				// IllegalStateException instead of being skipped.
				selectors.add(DiscoverySelectors.selectClass(TestRunner.class.getClassLoader().loadClass(name)));
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		// All auto-registration is switched off and only the Jupiter engine is added, so the
		// launcher uses exactly this engine and this run's listener, with nothing picked up
		// through ServiceLoader.
		Launcher launcher = LauncherFactory.create(LauncherConfig.builder()
				.enableTestEngineAutoRegistration(false)
				.enableTestExecutionListenerAutoRegistration(false)
				.enableLauncherSessionListenerAutoRegistration(false)
				.enableLauncherDiscoveryListenerAutoRegistration(false)
				.enablePostDiscoveryFilterAutoRegistration(false)
				.addTestEngines(new JupiterTestEngine()).build());
		SummaryGeneratingListener listener = new SummaryGeneratingListener();
		ClassLoader previous = Thread.currentThread().getContextClassLoader();
		// The JUnit Platform resolves classes through the thread's context class loader by
		// default, so that loader points at the bundle's loader during the run and is restored in
		// finally even when execution throws.
		Thread.currentThread().setContextClassLoader(TestRunner.class.getClassLoader());
		try {
			launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors).build(), listener);
		} finally {
			Thread.currentThread().setContextClassLoader(previous);
		}
		TestExecutionSummary summary = listener.getSummary();
		for (TestExecutionSummary.Failure f : summary.getFailures()) {
			// For method sources the fully qualified class name and a dot come first, as in
			// "FAILED ...StartTest.perspectiveShowsItsViews()"; other sources print only the
			// display name.
			System.out.println("FAILED " + f.getTestIdentifier().getSource().map(
					src -> src instanceof MethodSource ? ((MethodSource) src).getClassName() + "." : "").orElse("")
					+ f.getTestIdentifier().getDisplayName());
			f.getException().printStackTrace(System.out);
		}
		// getTotalFailureCount also counts failed containers, so a failure at class level can make
		// this exceed the number of tests that failed.
		long failed = summary.getTotalFailureCount();
		System.setProperty("exam.testSummary", summary.getTestsSucceededCount() + " passed, " + failed + " failed");
		return (int) failed;
	}
}
