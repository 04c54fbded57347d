/*
 * Kinds of browsed objects. getSingleton wraps one kind in a fresh, mutable EnumSet for callers
 * that expect a set of kinds.
 */
package de.vw.exam.shared.ws1.basetypes;

import java.util.EnumSet;
import java.util.Set;

/** The kinds of the objects the browsers show. */
public enum ElementKind {
    PACKAGE, TEST_LOGIC, LIBRARY, BRANCH, DOMAIN_BASELINE, BACKUP_BASELINE, RELEASE_BASELINE, MODEL_CONFIGURATION,
    RELEASE_CONFIGURATION, USER, GROUP;

    /** A new set holding just this kind. */
    public Set<ElementKind> getSingleton() {
        return EnumSet.of(this);
    }
}
