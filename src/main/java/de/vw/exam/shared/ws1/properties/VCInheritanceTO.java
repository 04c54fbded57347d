/*
 * One direction of a configuration's inheritance: incoming selects children and outgoing selects
 * parents, while referenced lists those configurations and is changed in place.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.ConfigurationBrowserTO;

import org.eclipse.emf.common.util.EList;

/** The children (incoming) or the parents (outgoing) of a configuration. */
public interface VCInheritanceTO extends ObjectTO {

    boolean isIncoming();

    void setIncoming(boolean incoming);

    EList<ConfigurationBrowserTO> getReferenced();
}
