/*
 * Wraps a single configuration together with a flat pool of transfer objects, kept as a mutable
 * list.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.emf.common.util.EList;

/** A configuration with the pool of the domains and baselines its lines refer to. */
public interface MCVersionConfigurationCTO extends ObjectTO {

    MCVersionConfigurationTO getConfig();

    void setConfig(MCVersionConfigurationTO config);

    EList<ObjectTO> getContainedObjectsPool();
}
