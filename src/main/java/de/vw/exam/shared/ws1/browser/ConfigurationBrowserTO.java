/*
 * Configuration shown in a browser; it adds no members of its own.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ConfigurationTO;

public interface ConfigurationBrowserTO extends ConfigBrowserTO, ConfigurationTO {
}
