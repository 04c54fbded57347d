/*
 * getValue is the ordinal, so reordering the constants changes every value.
 */
package de.vw.exam.shared.ws1.basetypes;

/** The kind of a baseline, in display order. */
public enum VersionPickerKind {
    LATEST, LATEST_READONLY, LATEST_PUBLISHED, MODEL_DOMAIN_BASELINE, RELEASE_BASELINE;

    public int getValue() {
        return ordinal();
    }
}
