/*
 * Concrete model configuration browser TO storing the edit, visibility, group and generator-status
 * values. Each setter stores the value and notifies adapters through changed(), under the feature
 * name derived from its getter.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

public class ModelConfigBrowserTOImpl extends NamedTOImpl implements ModelConfigBrowserTO {

    protected boolean canEdit;

    /**
     * Starts visible, while canEdit starts false and group and generatorStatus start null.
     */
    protected boolean visible = true;

    /**
     * Both null and "" mean no group, so readers must test for both.
     */
    protected String group;

    protected RebuildAllState generatorStatus;

    @Override
    public boolean isCanEdit() {
        return canEdit;
    }

    @Override
    public void setCanEdit(boolean v) {
        changed("canEdit", canEdit, canEdit = v);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean v) {
        changed("visible", visible, visible = v);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public void setGroup(String v) {
        changed("group", group, group = v);
    }

    @Override
    public RebuildAllState getGeneratorStatus() {
        return generatorStatus;
    }

    @Override
    public void setGeneratorStatus(RebuildAllState v) {
        changed("generatorStatus", generatorStatus, generatorStatus = v);
    }
}
