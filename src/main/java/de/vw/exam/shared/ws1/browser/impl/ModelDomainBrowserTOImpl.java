/*
 * Concrete model domain browser TO adding visibility and manage flags to the structured name;
 * setters notify adapters through changed().
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.ModelElementTOImpl;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

public class ModelDomainBrowserTOImpl extends ModelElementTOImpl implements ModelDomainBrowserTO {

    /**
     * Visible by default, while canManage starts false.
     */
    protected boolean visible = true;

    protected boolean canManage;

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean v) {
        changed("visible", visible, visible = v);
    }

    @Override
    public boolean isCanManage() {
        return canManage;
    }

    @Override
    public void setCanManage(boolean v) {
        changed("canManage", canManage, canManage = v);
    }
}
