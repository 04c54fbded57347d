/*
 * Adds a typed transfer-object slot next to the untyped result inherited from JobResultTO.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.base.ObjectTO;

/** A job result carrying one transfer object. */
public interface CTOJobResultTO extends JobResultTO {

    ObjectTO getJobResult();

    void setJobResult(ObjectTO jobResult);
}
