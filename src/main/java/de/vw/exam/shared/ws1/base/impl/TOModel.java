/*
 * Builds an EMF metamodel lazily from the TO interfaces by reflection and keeps it in one shared
 * EPackage. ObjectTOImpl asks eClassOf for an implementation's EClass; eClassOf maps the Impl
 * class to its interface, and eClass builds that interface's EClass, recursing into
 * super-interfaces and referenced TO types. The package factory goes the other way and
 * instantiates the Impl class of an EClass's interface. All of this shares the TYPES cache under
 * the class lock.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * The metamodel of the transfer objects, read from the TO interfaces: one EClass per interface, with a feature per
 * getter that has a setter or returns an EList. Instances are the classes {@code <pkg>.impl.<Name>Impl}.
 */
public final class TOModel {

    public static final EPackage PACKAGE = EcoreFactory.eINSTANCE.createEPackage();

    /**
     * Maps Java classes to classifiers: the seeded data types, TO interfaces, Impl classes already
     * resolved by eClassOf, and data types created on demand.
     */
    private static final Map<Class<?>, EClassifier> TYPES = new HashMap<>();

    static {
        PACKAGE.setName("ws1");
        PACKAGE.setNsPrefix("ws1");
        PACKAGE.setNsURI("http://ws1");
        PACKAGE.setEFactoryInstance(new EFactoryImpl() {
            @Override
            public EObject create(EClass eClass) {
                try {
                    // Works only for EClasses whose interface has a concrete Impl with a
                    // no-argument constructor; an abstract or absent Impl ends in
                    // IllegalArgumentException.
                    return (EObject) implOf(eClass.getInstanceClass()).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot create " + eClass.getName(), e);
                }
            }
        });
        // Java types with a built-in Ecore counterpart; any other non-TO type gets its own
        // EDataType in dataType.
        EcorePackage e = EcorePackage.eINSTANCE;
        TYPES.put(String.class, e.getEString());
        TYPES.put(boolean.class, e.getEBoolean());
        TYPES.put(int.class, e.getEInt());
        TYPES.put(Date.class, e.getEDate());
        TYPES.put(Object.class, e.getEJavaObject());
    }

    private TOModel() {
    }

    /**
     * Naming rule shared by the model and the factory: base.UserTO maps to base.impl.UserTOImpl,
     * loaded without initializing it.
     */
    private static Class<?> implOf(Class<?> iface) throws ClassNotFoundException {
        return Class.forName(iface.getPackageName() + ".impl." + iface.getSimpleName() + "Impl", false,
                iface.getClassLoader());
    }

    /** The EClass of an Impl class or of a subclass of one: that of the Impl's TO interface. */
    public static synchronized EClass eClassOf(Class<?> type) {
        EClassifier known = TYPES.get(type);
        if (known != null) {
            return (EClass) known;
        }
        Class<?> c = type;
        // Walks up to the nearest class in an .impl package whose name ends in Impl; a type with
        // no such ancestor runs past Object and fails with a NullPointerException.
        while (!(c.getPackageName().endsWith(".impl") && c.getSimpleName().endsWith("Impl"))) {
            c = c.getSuperclass();
        }
        String pkg = c.getPackageName();
        String name = c.getSimpleName();
        try {
            // Strips ".impl" (5 characters) and "Impl" (4 characters), so
            // browser.impl.BranchBrowserTOImpl gives browser.BranchBrowserTO.
            EClass result = eClass(Class.forName(pkg.substring(0, pkg.length() - 5) + "."
                    + name.substring(0, name.length() - 4), false, c.getClassLoader()));
            TYPES.put(type, result);
            return result;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The feature of the given TO interface. */
    public static EStructuralFeature feature(Class<?> iface, String name) {
        return eClass(iface).getEStructuralFeature(name);
    }

    private static synchronized EClass eClass(Class<?> iface) {
        // Reentrant with eClassOf on the same class lock, so the recursive calls below stay under
        // one lock.
        EClass ec = (EClass) TYPES.get(iface);
        if (ec != null) {
            return ec;
        }
        ec = EcoreFactory.eINSTANCE.createEClass();
        // Registered before its features are built, so a TO type that refers back to a type still
        // under construction gets this EClass instead of recursing forever.
        TYPES.put(iface, ec);
        ec.setName(iface.getSimpleName());
        ec.setInstanceClass(iface);
        try {
            // Abstract exactly when the Impl class is abstract; if there is no Impl, the EClass
            // becomes a pure interface.
            ec.setAbstract(Modifier.isAbstract(implOf(iface).getModifiers()));
        } catch (ClassNotFoundException e) {
            ec.setAbstract(true);
            ec.setInterface(true);
        }
        PACKAGE.getEClassifiers().add(ec);
        // Supertypes are added before the features, so the inherited-feature check below can see
        // them. Only super-interfaces that are TOs count.
        for (Class<?> s : iface.getInterfaces()) {
            if (ObjectTO.class.isAssignableFrom(s)) {
                ec.getESuperTypes().add(eClass(s));
            }
        }
        for (Method m : iface.getDeclaredMethods()) {
            String n = m.getName();
            int p = n.startsWith("get") ? 3 : n.startsWith("is") ? 2 : 0;
            boolean many = m.getReturnType() == EList.class;
            // Keeps no-argument, non-default, non-static getters that either return EList or have
            // a setter taking exactly the return type; a getter that only derives text, with no
            // matching setter, is skipped.
            if (p == 0 || m.getParameterCount() > 0 || m.isDefault() || Modifier.isStatic(m.getModifiers())
                    || !many && !hasSetter(iface, "set" + n.substring(p), m.getReturnType())) {
                continue;
            }
            // isCanManage gives canManage, and getDomainId gives domainId.
            String f = Character.toLowerCase(n.charAt(p)) + n.substring(p + 1);
            // A getter re-declared in a sub-interface reuses the supertype's feature instead of
            // adding a duplicate.
            if (ec.getESuperTypes().stream().anyMatch(s -> s.getEStructuralFeature(f) != null)) {
                continue;
            }
            // A list's element type comes from the generic argument, so EList<VCInheritanceTO>
            // yields VCInheritanceTO.
            Class<?> t = many ? (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0]
                    : m.getReturnType();
            EStructuralFeature sf;
            // TO-typed values become references to that type's EClass, built on demand; everything
            // else, enums included, becomes an attribute.
            if (ObjectTO.class.isAssignableFrom(t)) {
                sf = EcoreFactory.eINSTANCE.createEReference();
                sf.setEType(eClass(t));
            } else {
                sf = EcoreFactory.eINSTANCE.createEAttribute();
                sf.setEType(dataType(t));
            }
            sf.setName(f);
            sf.setUpperBound(many ? ETypedElement.UNBOUNDED_MULTIPLICITY : 1);
            ec.getEStructuralFeatures().add(sf);
        }
        return ec;
    }

    private static boolean hasSetter(Class<?> iface, String name, Class<?> type) {
        try {
            iface.getMethod(name, type);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    private static EClassifier dataType(Class<?> type) {
        // Reuses an existing classifier, so each Java type maps to exactly one EDataType named by
        // its simple name.
        EClassifier dt = TYPES.get(type);
        if (dt == null) {
            EDataType d = EcoreFactory.eINSTANCE.createEDataType();
            d.setName(type.getSimpleName());
            d.setInstanceClass(type);
            PACKAGE.getEClassifiers().add(d);
            TYPES.put(type, dt = d);
        }
        return dt;
    }
}
