/*
 * Model configuration that adds canEdit and lockVersion to the inherited lines and name. Both
 * setters report their change through changed.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.MCModelConfigurationTO;

public class MCModelConfigurationTOImpl extends MCVersionConfigurationTOImpl implements MCModelConfigurationTO {

    protected boolean canEdit;

    protected int lockVersion;

    @Override
    public boolean isCanEdit() {
        return canEdit;
    }

    @Override
    public void setCanEdit(boolean v) {
        changed("canEdit", canEdit, canEdit = v);
    }

    @Override
    public int getLockVersion() {
        return lockVersion;
    }

    @Override
    public void setLockVersion(int v) {
        // Nothing here increments the version; it changes only through this setter.
        changed("lockVersion", lockVersion, lockVersion = v);
    }
}
