/*
 * Abstract base of model and release configurations. It adds a lines list, created on the first
 * getLines call and cached in its field.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import org.eclipse.emf.common.util.EList;

public abstract class MCVersionConfigurationTOImpl extends NamedTOImpl implements MCVersionConfigurationTO {

    protected EList<MCConfigLineTO> lines;

    @Override
    public EList<MCConfigLineTO> getLines() {
        return lines == null ? lines = list("lines") : lines;
    }
}
