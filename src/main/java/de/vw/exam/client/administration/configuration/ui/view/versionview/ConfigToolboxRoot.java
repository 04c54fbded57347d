/*
 * Holds the domains shown at the top of the config toolbox tree; the toolbox content provider
 * returns this list as the root's children.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for the root element
 */
public class ConfigToolboxRoot {
    private List<ModelDomainBrowserTO> rootElements = new ArrayList<>();

    public ConfigToolboxRoot(final List<ModelDomainBrowserTO> domains) {
        setRootElements(domains);
    }

	public List<ModelDomainBrowserTO> getRootElements() {
		return rootElements;
	}

	public void setRootElements(List<ModelDomainBrowserTO> rootElements) {
		this.rootElements = rootElements;
	}
}
