/*
 * Three-valued boolean whose third value, NULL, is an enum constant rather than a null reference.
 */
package de.vw.exam.shared.ws1.basetypes;

public enum BooleanOrNull {
    TRUE, FALSE, NULL
}
