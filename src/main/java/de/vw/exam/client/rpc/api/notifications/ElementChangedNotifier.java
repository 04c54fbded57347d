/*
 * Keeps a static listener list and, for each deletion, builds one event that every listener
 * receives in turn. Delivery goes through ObjectChangedNotifier.inUiThread, so it may run later on
 * the workbench display thread rather than in the caller.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered listeners about model element changes, in the UI thread.
 */
public final class ElementChangedNotifier {

    private static final CopyOnWriteArrayList<IElementChangedListener> LISTENERS = new CopyOnWriteArrayList<>();

    private ElementChangedNotifier() {
    }

    public static void addElementChangedListener(IElementChangedListener l) {
        // addIfAbsent keeps a listener from being registered, and so called, twice.
        LISTENERS.addIfAbsent(l);
    }

    public static void removeElementChangedListener(IElementChangedListener l) {
        LISTENERS.remove(l);
    }

    public static void notifyElementDeleted(ModelElementTO element, Object source) {
        ElementChangedEvent event = new ElementChangedEvent(element, source);
        ObjectChangedNotifier.inUiThread(() -> LISTENERS.forEach(l -> l.elementDeleted(event)));
    }
}
