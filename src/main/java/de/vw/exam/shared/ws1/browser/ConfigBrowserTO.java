package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.NamedTO;

/** A configuration, branch or baseline in a browser. */
public interface ConfigBrowserTO extends ConfigObjectTO, BrowserObjectTO, NamedTO {
}
