package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.AdminObjectTO;

/** A user or group as offered for selection. */
public interface AdminBrowserTO extends AdminObjectTO, BrowserObjectTO {
}
