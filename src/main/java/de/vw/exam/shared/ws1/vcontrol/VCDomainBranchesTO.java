/*
 * Result container that lists the branches of one domain as browser entries.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;

import org.eclipse.emf.common.util.EList;

/** The branches of the domain whose id this has. */
public interface VCDomainBranchesTO extends ObjectTO {

    EList<BranchBrowserTO> getBranches();
}
