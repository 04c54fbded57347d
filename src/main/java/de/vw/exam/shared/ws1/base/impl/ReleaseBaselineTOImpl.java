/*
 * Concrete release baseline TO with a string name, a baseline kind and a visibility flag; both
 * setters report old and new values to adapters through changed().
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.ReleaseBaselineTO;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

public class ReleaseBaselineTOImpl extends NamedTOImpl implements ReleaseBaselineTO {

    protected VersionPickerKind baselineType;

    /**
     * Starts true, so a new baseline is shown unless it is hidden explicitly.
     */
    protected boolean visible = true;

    @Override
    public VersionPickerKind getBaselineType() {
        return baselineType;
    }

    @Override
    public void setBaselineType(VersionPickerKind v) {
        changed("baselineType", baselineType, baselineType = v);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean v) {
        changed("visible", visible, visible = v);
    }
}
