/*
 * Model domain as shown in a browser, adding visibility and manage flags to the structured-name
 * element.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelDomainTO;

public interface ModelDomainBrowserTO extends ModelDomainTO, BrowserObjectTO {

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isCanManage();

    void setCanManage(boolean canManage);
}
