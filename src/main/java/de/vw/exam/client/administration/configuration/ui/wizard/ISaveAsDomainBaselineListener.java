/*
 * Declares a single callback that receives a newly created configuration line and its domain
 * baseline.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

public interface ISaveAsDomainBaselineListener {
  
  void notifyObjectCreated(MCConfigLineTO newConfig, DomainBaselineBrowserTO domainBaseline);
  
}
