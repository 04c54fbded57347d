/*
 * Factory for three transfer object implementations, reached through the shared FACTORY instance;
 * every call returns a new object, so the caller owns it.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.base.impl.PackageTOImpl;
import de.vw.exam.shared.ws1.base.impl.ReleaseBaselineTOImpl;
import de.vw.exam.shared.ws1.base.impl.TestSuiteTOImpl;

public final class BaseMeta {

    public static final BaseMeta FACTORY = new BaseMeta();

    public PackageTO createPackageTO() {
        return new PackageTOImpl();
    }

    public ReleaseBaselineTO createReleaseBaselineTO() {
        return new ReleaseBaselineTOImpl();
    }

    public TestSuiteTO createTestSuiteTO() {
        return new TestSuiteTOImpl();
    }
}
