/*
 * Stores one untyped result. setResult passes the feature name, the old value and the new value to
 * the inherited changed method.
 */
package de.vw.exam.shared.ws1.types.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.types.JobResultTO;

public class JobResultTOImpl extends ObjectTOImpl implements JobResultTO {

    protected Object result;

    @Override
    public Object getResult() {
        return result;
    }

    @Override
    public void setResult(Object v) {
        changed("result", result, result = v);
    }
}
