/*
 * Model configuration as shown in a browser: edit and visibility flags, an optional group name and
 * the generator status.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;

public interface ModelConfigBrowserTO extends ConfigurationBrowserTO, ModelConfigurationTO {

    boolean isCanEdit();

    void setCanEdit(boolean canEdit);

    boolean isVisible();

    void setVisible(boolean visible);

    /** The group name; null or "" for none. */
    String getGroup();

    void setGroup(String group);

    /**
     * TOModel gives this enum-typed pair its own EDataType.
     */
    RebuildAllState getGeneratorStatus();

    void setGeneratorStatus(RebuildAllState generatorStatus);
}
