/*
 * Domain baseline as shown in a browser, with lock, manage and usability state, the reason it
 * cannot be used, and its domain's full name.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.DomainBaselineTO;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.types.FullnameTO;

public interface DomainBaselineBrowserTO extends ConfigBrowserTO, DomainBaselineTO, DomainRefBaselineTO {

    /**
     * Each accessor pair becomes an EMF feature; boolean getters must keep the is prefix for
     * ObjectTOImpl to find them.
     */
    boolean isLocked();

    void setLocked(boolean locked);

    boolean isCanManage();

    void setCanManage(boolean canManage);

    /** Whether the baseline may be used in the configuration it was requested for. */
    BooleanOrNull getUsableInCurrentMC();

    void setUsableInCurrentMC(BooleanOrNull usableInCurrentMC);

    /** Why it is not usable; "" when it is. */
    String getReason();

    void setReason(String reason);

    FullnameTO getDomainFullname();

    void setDomainFullname(FullnameTO domainFullname);
}
