/*
 * Plain enum of generation states without behavior.
 */
package de.vw.exam.shared.ws1.basetypes;

/** The generation status of a model configuration. */
public enum RebuildAllState {
    DONE, REQUIRED, PROCESSING
}
