/*
 * Job result with an extra transfer-object slot. setJobResult gives changed the previous value,
 * which is read before the assignment because Java evaluates arguments left to right.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.types.CTOJobResultTO;

public class CTOJobResultTOImpl extends JobResultTOImpl implements CTOJobResultTO {

    protected ObjectTO jobResult;

    @Override
    public ObjectTO getJobResult() {
        return jobResult;
    }

    @Override
    public void setJobResult(ObjectTO v) {
        changed("jobResult", jobResult, jobResult = v);
    }
}
