/*
 * Contract for a job result that holds one untyped result value.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.base.ObjectTO;

/** The result of a server job; its id is the job id. */
public interface JobResultTO extends ObjectTO {

    Object getResult();

    void setResult(Object result);
}
