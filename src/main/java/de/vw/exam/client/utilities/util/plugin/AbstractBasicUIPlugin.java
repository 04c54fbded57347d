/*
 * Activator base that adds only getSymbolicName, read from the bundle AbstractUIPlugin associates
 * with the activator.
 */
package de.vw.exam.client.utilities.util.plugin;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/** Base of the UI plug-in activators. */
public abstract class AbstractBasicUIPlugin extends AbstractUIPlugin {

    /** The plug-in id, used as plug-in id of statuses. */
    public String getSymbolicName() {
        return getBundle().getSymbolicName();
    }
}
