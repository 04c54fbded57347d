/*
 * Two functional rights; each value's ordinal follows its declaration order.
 */
package de.vw.exam.shared.ws1.types;

public enum FunctionalRight {
    OPEN_MODEL_CONFIGURATION, PROPERTIES_GENERAL
}
