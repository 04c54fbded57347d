/*
 * Logging facade keyed by a class: each call decides at log time whether the platform log of that
 * class's bundle is usable, and otherwise falls back to java.util.logging under the class name.
 */
package de.vw.exam.client.utilities.util.log;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/** Logger of a class: writes to the log of the class's bundle, outside OSGi to java.util.logging. */
public final class Log {

    private final Class<?> owner;

    private Log(Class<?> owner) {
        this.owner = owner;
    }

    /** The logger of owner, which is a class or an instance of it. */
    public static Log logger(Object owner) {
        // A Class argument is used as is, any other object by its runtime class; a null owner
        // throws NullPointerException.
        return new Log(owner instanceof Class ? (Class<?>) owner : owner.getClass());
    }

    public void error(String msg) {
        log(IStatus.ERROR, msg, null);
    }

    public void error(String msg, Throwable t) {
        log(IStatus.ERROR, msg, t);
    }

    public void warn(String msg, Throwable t) {
        log(IStatus.WARNING, msg, t);
    }

    private void log(int severity, String msg, Throwable t) {
        Bundle bundle = FrameworkUtil.getBundle(owner);
        if (bundle != null && Platform.isRunning()) {
            // The message is prefixed with the class name, since the status names only the bundle.
            Platform.getLog(bundle).log(new Status(severity, bundle.getSymbolicName(), owner.getName() + ": " + msg, t));
        } else {
            // Only ERROR maps to SEVERE; every other severity becomes WARNING.
            Logger.getLogger(owner.getName()).log(severity == IStatus.ERROR ? Level.SEVERE : Level.WARNING, msg, t);
        }
    }
}
