/*
 * Shared zero-length Object array; having no elements, no holder can alter it.
 */
package de.vw.exam.shared.common.constants;

public interface Empty {

    Object[] NO_OBJECT = {};
}
