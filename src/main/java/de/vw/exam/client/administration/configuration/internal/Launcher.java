/*
 * Builds an Equinox configuration from the jars in target and starts the application in it. main
 * clears the run area and sorts each dependency jar into bundle or plain jar. It packs the wanted
 * plain jars into one bundle with wrap, then writes config.ini, whose osgi.bundles list is built
 * by entry. The manifest helpers symbolicName and attribute decide which jars are bundles. After
 * EclipseStarter.run returns, the application's result becomes the process exit code; with --test,
 * a runner class is named for the application to run.
 */
package de.vw.exam.client.administration.configuration.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Stream;

import org.eclipse.core.runtime.adaptor.EclipseStarter;

/**
 * Starts Equinox with the jars of target/dependency, the plug-in and the stand-in server fragment
 * (and with --test the test fragment), and runs the application. Runs outside OSGi: only
 * org.eclipse.osgi is on its class path.
 */
public final class Launcher {

	private static final String APP = "de.vw.exam.client.administration.configuration.application";
	private static final String PLUGIN = "de.vw.exam.client.administration.configuration-1.0.0";

	private Launcher() {
	}

	public static void main(String[] args) throws Exception {
		// Only the first argument is checked. --test selects a separate run area, so test and
		// normal runs never share a workspace.
		boolean test = args.length > 0 && "--test".equals(args[0]);
		Path target = Paths.get("target").toAbsolutePath();
		Path area = target.resolve(test ? "test-run" : "run");
		if (Files.exists(area)) {
			try (Stream<Path> s = Files.walk(area)) {
				// Reverse order puts children before their parents, so each directory is already
				// empty when it is deleted; every run starts with a fresh workspace and
				// configuration.
				s.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
			}
		}
		Path conf = Files.createDirectories(area.resolve("configuration"));

		List<String> bundles = new ArrayList<>();
		List<Path> plain = new ArrayList<>();
		try (Stream<Path> s = Files.list(target.resolve("dependency"))) {
			// Sorted so that the bundle order in config.ini is the same on every run.
			for (Path jar : (Iterable<Path>) s.sorted()::iterator) {
				String bsn = symbolicName(jar);
				// Jars without a symbolic name are not bundles. Only the Batik, XML Graphics
				// commons and XML APIs ext jars are kept, for wrapping below; the rest are
				// dropped.
				if (bsn == null) {
					String n = jar.getFileName().toString();
					if (n.startsWith("batik-") || n.startsWith("xmlgraphics-commons") || n.startsWith("xml-apis-ext")) {
						plain.add(jar);
					}
				} else if (!bsn.equals("org.eclipse.osgi")) {
					bundles.add(entry(jar));
				}
			}
		}
		// The wrapped bundle is written into the freshly created configuration area, so it is
		// rebuilt on every run.
		Path batik = conf.resolve("org.apache.batik.css_1.19.0.jar");
		wrap(plain, batik);
		bundles.add(entry(batik));
		bundles.add(entry(target.resolve(PLUGIN + ".jar")));
		bundles.add(entry(target.resolve(PLUGIN + "-stubs.jar")));
		if (test) {
			bundles.add(entry(target.resolve(PLUGIN + "-tests.jar")));
			// Read back by Application after the workbench has started.
			System.setProperty("exam.testRunner", "de.vw.exam.client.administration.configuration.tests.TestRunner");
		}

		Properties ini = new Properties();
		ini.setProperty("osgi.bundles", String.join(",", bundles));
		// Entries without an @level get start level 4; entry gives a few bundles level 2 so that
		// they start first.
		ini.setProperty("osgi.bundles.defaultStartLevel", "4");
		// Discards cached framework state from earlier runs.
		ini.setProperty("osgi.clean", "true");
		try (OutputStream out = Files.newOutputStream(conf.resolve("config.ini"))) {
			ini.store(out, null);
		}

		Object result = EclipseStarter.run(new String[] { "-configuration", conf.toString(), "-data",
				area.resolve("workspace").toString(), "-application", APP, "-clearPersistedState",
				"-consoleLog", "-nosplash" }, null);
		String summary = System.getProperty("exam.testSummary");
		if (summary != null) {
			System.out.println(summary);
		}
		// An Integer result is the exit code, for example Application's 1 on test failures. Any
		// other result exits with 1 under --test and 0 otherwise.
		System.exit(result instanceof Integer ? (Integer) result : (test ? 1 : 0));
	}

	/** The config.ini entry of a bundle jar; fragments are never started. */
	private static String entry(Path jar) {
		// reference:file: installs the jar from where it lies instead of copying it.
		String url = "reference:file:" + jar.toUri().getPath();
		String bsn = symbolicName(jar);
		// Fragments and non-bundles get no start level or start flag, since fragments cannot be
		// started.
		if (attribute(jar, "Fragment-Host") != null || bsn == null) {
			return url;
		}
		// Declarative services, common and event start at level 2, before core.runtime at 4; all
		// other bundles are only installed, not marked to start.
		switch (bsn) {
		case "org.apache.felix.scr":
		case "org.eclipse.equinox.common":
		case "org.eclipse.equinox.event":
			return url + "@2:start";
		case "org.eclipse.core.runtime":
			return url + "@4:start";
		default:
			return url;
		}
	}

	private static String symbolicName(Path jar) {
		String bsn = attribute(jar, "Bundle-SymbolicName");
		// Drops the directives: 'a.b;singleton:=true' gives 'a.b'.
		return bsn == null ? null : bsn.split(";")[0].trim();
	}

	private static String attribute(Path jar, String name) {
		try (JarFile jf = new JarFile(jar.toFile())) {
			Manifest mf = jf.getManifest();
			return mf == null ? null : mf.getMainAttributes().getValue(name);
		} catch (IOException e) {
			// A jar that cannot be read counts as having no such attribute and is then treated as
			// a plain jar.
			return null;
		}
	}

	/** Packs the plain Batik, XML Graphics and SAC jars into one bundle org.apache.batik.css. */
	private static void wrap(List<Path> jars, Path out) throws IOException {
		// A sorted set, so each package is exported once and in name order, even when several jars
		// share it.
		TreeSet<String> packages = new TreeSet<>();
		for (Path jar : jars) {
			try (JarFile jf = new JarFile(jar.toFile())) {
				// The directory part of each class entry is taken as its package:
				// org/w3c/css/sac/Parser.class gives org.w3c.css.sac. Classes at the top level
				// have no '/' after position 0 and are skipped.
				jf.stream().map(JarEntry::getName).filter(n -> n.endsWith(".class") && n.indexOf('/') > 0)
						.forEach(n -> packages.add(n.substring(0, n.lastIndexOf('/')).replace('/', '.')));
			}
		}
		List<String> exports = new ArrayList<>();
		for (String p : packages) {
			// SAC packages are exported at 1.3.0; all others get the bundle version 1.19.0.
			exports.add(p + ";version=\"" + (p.startsWith("org.w3c.css.sac") ? "1.3.0" : "1.19.0") + "\"");
		}
		Manifest mf = new Manifest();
		Attributes a = mf.getMainAttributes();
		a.put(Attributes.Name.MANIFEST_VERSION, "1.0");
		a.putValue("Bundle-ManifestVersion", "2");
		a.putValue("Bundle-SymbolicName", "org.apache.batik.css");
		a.putValue("Bundle-Version", "1.19.0");
		a.putValue("Export-Package", String.join(",", exports));
		// No imports are declared, so the wrapped classes load other packages dynamically from
		// whatever the framework exports.
		a.putValue("DynamicImport-Package", "*");
		Set<String> seen = new HashSet<>();
		try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(out), mf)) {
			for (Path jar : jars) {
				try (JarFile jf = new JarFile(jar.toFile())) {
					for (JarEntry e : (Iterable<JarEntry>) jf.stream()::iterator) {
						String n = e.getName();
						// META-INF entries are left out so that the new manifest is the only one.
						// seen keeps the first jar's copy of a duplicated path, since a jar cannot
						// hold two entries with the same name.
						if (!e.isDirectory() && !n.startsWith("META-INF/") && seen.add(n)) {
							jos.putNextEntry(new JarEntry(n));
							jf.getInputStream(e).transferTo(jos);
							jos.closeEntry();
						}
					}
				}
			}
		}
	}
}
