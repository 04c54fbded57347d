/*
 * Immutable pair of the changed model element and the object that caused the change, built once by
 * ElementChangedNotifier and handed unchanged to every IElementChangedListener.
 */
package de.vw.exam.client.rpc.api.notifications;

import de.vw.exam.shared.ws1.base.ModelElementTO;

/**
 * A change of a model element.
 */
public class ElementChangedEvent {

    private final ModelElementTO affectedElement;
    private final Object source;

    public ElementChangedEvent(ModelElementTO affectedElement, Object source) {
        this.affectedElement = affectedElement;
        this.source = source;
    }

    public ModelElementTO getAffectedElement() {
        return affectedElement;
    }

    /** Who caused the change, may be null. */
    public Object getSource() {
        return source;
    }
}
