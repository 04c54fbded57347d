/*
 * Pairs one configuration with a pool of further transfer objects. config is a single field whose
 * setter reports changes through changed. The pool is a list built on first access and reused
 * afterwards.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;

import org.eclipse.emf.common.util.EList;

public class MCVersionConfigurationCTOImpl extends ObjectTOImpl implements MCVersionConfigurationCTO {

    protected MCVersionConfigurationTO config;

    protected EList<ObjectTO> containedObjectsPool;

    @Override
    public MCVersionConfigurationTO getConfig() {
        return config;
    }

    @Override
    public void setConfig(MCVersionConfigurationTO v) {
        changed("config", config, config = v);
    }

    @Override
    public EList<ObjectTO> getContainedObjectsPool() {
        // Every later call returns this same list instance, so callers may add to it directly.
        return containedObjectsPool == null ? containedObjectsPool = list("containedObjectsPool") : containedObjectsPool;
    }
}
