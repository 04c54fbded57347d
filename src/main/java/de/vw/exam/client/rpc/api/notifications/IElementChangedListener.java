/*
 * Callback of ElementChangedNotifier; runs on a UI thread whenever a workbench is running.
 */
package de.vw.exam.client.rpc.api.notifications;

/**
 * Is told about deleted model elements.
 */
public interface IElementChangedListener {

    void elementDeleted(ElementChangedEvent event);
}
