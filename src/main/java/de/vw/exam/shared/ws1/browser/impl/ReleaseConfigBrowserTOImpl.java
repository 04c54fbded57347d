/*
 * Concrete release configuration browser TO with a string name and a locked flag that starts
 * false; setLocked notifies adapters.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

public class ReleaseConfigBrowserTOImpl extends NamedTOImpl implements ReleaseConfigBrowserTO {

    protected boolean locked;

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean v) {
        changed("locked", locked, locked = v);
    }
}
