/*
 * Model-configuration group whose id comes from its name and whose configs list is created on
 * first access.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import org.eclipse.emf.common.util.EList;

public class MCModelConfigGroupTOImpl extends NamedTOImpl implements MCModelConfigGroupTO {

    protected EList<ModelConfigBrowserTO> configs;

    /** The name: groups are equal by name. */
    @Override
    public String getId() {
        // Renaming a group also changes its id, and a group with no name has a null id.
        return getName();
    }

    @Override
    public EList<ModelConfigBrowserTO> getConfigs() {
        return configs == null ? configs = list("configs") : configs;
    }
}
