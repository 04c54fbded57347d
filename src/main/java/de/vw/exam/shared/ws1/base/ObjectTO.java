/*
 * Every transfer object is an EMF EObject, which lets ModelConfig pass them in EList pools, and
 * carries an id and an ElementKind.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import org.eclipse.emf.ecore.EObject;

/** Root of all transfer objects: equal when of the same class with the same id. */
public interface ObjectTO extends EObject {

    String getId();

    void setId(String id);

    /** The name as shown to the user. */
    String getNameText();

    ElementKind getType();

    void setType(ElementKind type);
}
