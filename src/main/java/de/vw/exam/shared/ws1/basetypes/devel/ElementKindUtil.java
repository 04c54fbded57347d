/*
 * Fixed sets of element kinds; MODEL_DOMAINS is unmodifiable, so changing it throws
 * UnsupportedOperationException.
 */
package de.vw.exam.shared.ws1.basetypes.devel;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public final class ElementKindUtil {

    /** The kinds of model domains. */
    public static final Set<ElementKind> MODEL_DOMAINS = Collections
            .unmodifiableSet(EnumSet.of(ElementKind.TEST_LOGIC, ElementKind.LIBRARY));

    private ElementKindUtil() {
    }
}
