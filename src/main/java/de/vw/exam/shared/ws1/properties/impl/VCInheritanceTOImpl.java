/*
 * Models one inheritance relation as a direction flag plus the configurations it references. The
 * referenced list is created on first access and then reused, and setIncoming hands changed the
 * old value before the field takes the new one.
 */
package de.vw.exam.shared.ws1.properties.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.browser.ConfigurationBrowserTO;
import de.vw.exam.shared.ws1.properties.VCInheritanceTO;

import org.eclipse.emf.common.util.EList;

public class VCInheritanceTOImpl extends ObjectTOImpl implements VCInheritanceTO {

    protected boolean incoming;

    protected EList<ConfigurationBrowserTO> referenced;

    @Override
    public boolean isIncoming() {
        return incoming;
    }

    @Override
    public void setIncoming(boolean v) {
        changed("incoming", incoming, incoming = v);
    }

    @Override
    public EList<ConfigurationBrowserTO> getReferenced() {
        return referenced == null ? referenced = list("referenced") : referenced;
    }
}
