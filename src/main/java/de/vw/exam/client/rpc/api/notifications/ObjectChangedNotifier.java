/*
 * Static registry of object listeners: each notify method wraps one listener call in a Consumer,
 * and fire runs it over all listeners through inUiThread, which ElementChangedNotifier also uses.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * Tells the registered listeners about object changes, in the UI thread.
 */
public final class ObjectChangedNotifier {

    /**
     * Copy-on-write, so delivery iterates a snapshot and listeners may add or remove themselves
     * meanwhile without a ConcurrentModificationException.
     */
    private static final CopyOnWriteArrayList<IObjectChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ObjectChangedNotifier() {
    }

    public static void addObjectChangedListener(IObjectChangedListener l) {
        LISTENERS.addIfAbsent(l);
    }

    public static void removeObjectChangedListener(IObjectChangedListener l) {
        LISTENERS.remove(l);
    }

    public static void notifyObjectCreated(ObjectTO object) {
        fire(l -> l.objectCreated(object));
    }

    public static void notifyObjectModified(ObjectTO object) {
        fire(l -> l.objectModified(object));
    }

    public static void notifyObjectDeleted(ObjectTO object) {
        fire(l -> l.objectDeleted(object));
    }

    static void inUiThread(Runnable r) {
        // Runs directly when the caller already is a UI thread or no workbench runs; otherwise it
        // is posted with asyncExec, so the notify call returns before any listener runs.
        if (Display.getCurrent() == null && PlatformUI.isWorkbenchRunning()) {
            PlatformUI.getWorkbench().getDisplay().asyncExec(r);
        } else {
            r.run();
        }
    }

    private static void fire(Consumer<IObjectChangedListener> call) {
        inUiThread(() -> LISTENERS.forEach(call));
    }
}
