/*
 * Result container that lists the baselines of one branch as browser entries.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;

import org.eclipse.emf.common.util.EList;

/** The baselines of the branch whose id this has. */
public interface VCBranchBaselinesTO extends ObjectTO {

    EList<DomainBaselineBrowserTO> getBaselines();
}
