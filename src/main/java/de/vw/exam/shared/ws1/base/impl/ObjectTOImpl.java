/*
 * Root of every TO implementation: it holds the id and kind, reports field changes to EMF
 * adapters, and answers EMF's reflective calls by invoking the public getters and setters named
 * after the features of the EClass that TOModel derives. Every subclass setter goes through
 * changed(). Equality and hash codes rest on the id alone, so two instances of one class with one
 * id stand for the same object.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeEList;
import org.eclipse.emf.ecore.util.EObjectEList;

/**
 * Base of all TO implementations. The EMF reflection (eGet, eSet, ...) goes through the getters and setters named
 * like the features of the class's {@link TOModel} EClass.
 */
public abstract class ObjectTOImpl extends MinimalEObjectImpl.Container implements ObjectTO {

    /**
     * Identity of the TO; equals and hashCode depend on nothing else.
     */
    protected String id;

    protected ElementKind type;

    @Override
    protected EClass eStaticClass() {
        // Built on first use from the TO interface this class implements, then cached by TOModel.
        return TOModel.eClassOf(getClass());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String v) {
        changed("id", id, id = v);
    }

    @Override
    public ElementKind getType() {
        return type;
    }

    @Override
    public void setType(ElementKind v) {
        changed("type", type, type = v);
    }

    /** The id, for TOs without a name. */
    @Override
    public String getNameText() {
        return getId();
    }

    /** Tells the adapters that the feature changed. */
    protected void changed(String feature, Object oldValue, Object newValue) {
        // Setters call this as changed(name, field, field = v); Java evaluates arguments left to
        // right, so the old value is captured before the assignment. A notification is built only
        // when an adapter listens, and it is sent even if old and new values are equal.
        if (eNotificationRequired()) {
            // The feature is looked up by name, so the string a setter passes must equal the
            // feature name TOModel derived from its getter.
            eNotify(new ENotificationImpl(this, Notification.SET, eClass().getEStructuralFeature(feature), oldValue,
                    newValue));
        }
    }

    /** A new notifying list for the many-valued feature; it finds elements by equals. */
    protected <T> EList<T> list(String feature) {
        // The feature must exist in the EClass; its element type gives the list's type check and
        // its id lets the list notify for that feature.
        EStructuralFeature f = eClass().getEStructuralFeature(feature);
        Class<?> c = f.getEType().getInstanceClass();
        int featureID = eClass().getFeatureID(f);
        if (f instanceof EReference) {
            // Reference lists compare with equals, so contains, indexOf and remove match TOs by id
            // rather than by identity.
            return new EObjectEList<T>(c, this, featureID) {
                private static final long serialVersionUID = 1L;

                @Override
                protected boolean useEquals() {
                    return true;
                }
            };
        }
        return new EDataTypeEList<T>(c, this, featureID);
    }

    /**
     * Maps a feature to a bean accessor by capitalizing its name: feature canManage of type
     * boolean is read by isCanManage() and written by setCanManage(boolean), and domainId by
     * getDomainId() and setDomainId(String). getMethod matches the parameter type exactly, with no
     * boxing.
     */
    private Object access(int featureID, boolean set, Object value) {
        EStructuralFeature f = eClass().getEStructuralFeature(featureID);
        String n = Character.toUpperCase(f.getName().charAt(0)) + f.getName().substring(1);
        Class<?> t = f.getEType().getInstanceClass();
        try {
            if (set) {
                return getClass().getMethod("set" + n, t).invoke(this, value);
            }
            // The is prefix is chosen only for primitive boolean features; for a setter, invoke
            // returns null.
            return getClass().getMethod((t == boolean.class ? "is" : "get") + n).invoke(this);
        } catch (ReflectiveOperationException e) {
            // A missing accessor and an exception thrown inside the accessor both surface as
            // IllegalArgumentException carrying the feature name.
            throw new IllegalArgumentException(f.getName(), e);
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        return access(featureID, false, null);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object value) {
        // A many-valued feature is replaced in place: the getter's list is cleared and refilled,
        // so value must be a Collection and the list keeps its identity and owner.
        if (eClass().getEStructuralFeature(featureID).isMany()) {
            EList<Object> list = (EList<Object>) eGet(featureID, true, true);
            list.clear();
            list.addAll((Collection<?>) value);
        } else {
            access(featureID, true, value);
        }
    }

    @Override
    public boolean eIsSet(int featureID) {
        EStructuralFeature f = eClass().getEStructuralFeature(featureID);
        Object value = eGet(featureID, true, true);
        // A list counts as set when it is non-empty; a single value counts as set when it differs
        // from the feature default, which for a String feature means any non-null value.
        return f.isMany() ? !((List<?>) value).isEmpty() : !Objects.equals(value, f.getDefaultValue());
    }

    @Override
    public void eUnset(int featureID) {
        EStructuralFeature f = eClass().getEStructuralFeature(featureID);
        eSet(featureID, f.isMany() ? List.of() : f.getDefaultValue());
    }

    /** Equal when of the same class with the same id; without an id only to itself. */
    @Override
    public boolean equals(Object o) {
        // Without an id an instance equals only itself; two objects of the same class with id "A"
        // are equal, while a subclass instance with the same id is not.
        return this == o || o != null && o.getClass() == getClass() && getId() != null
                && getId().equals(((ObjectTO) o).getId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals. The hash changes once the id is set, so the id must be set
        // before the TO goes into a hash-based collection.
        return getId() == null ? System.identityHashCode(this) : getId().hashCode();
    }
}
