/*
 * Release configuration as shown in a browser; it adds only a locked flag.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;

public interface ReleaseConfigBrowserTO extends ConfigurationBrowserTO, ReleaseConfigurationTO {

    boolean isLocked();

    void setLocked(boolean locked);
}
