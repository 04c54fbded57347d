/*
 * ObjectChangedNotifier calls one of these three per notification, passing every listener the same
 * object.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ObjectTO;

/**
 * Is told about created, modified and deleted objects.
 */
public interface IObjectChangedListener {

    void objectCreated(ObjectTO object);

    void objectModified(ObjectTO object);

    void objectDeleted(ObjectTO object);
}
