/*
 * Adds only a visibility flag to the baseline contract.
 */
package de.vw.exam.shared.ws1.base;

/** The baseline a configuration line refers to. */
public interface DomainRefBaselineTO extends BaselineTO {

    boolean isVisible();

    void setVisible(boolean visible);
}
