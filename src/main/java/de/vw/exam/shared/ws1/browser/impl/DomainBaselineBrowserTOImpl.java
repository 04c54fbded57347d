/*
 * Holds all the state of a domain baseline in a browser: the baseline kind, visibility, lock and
 * manage flags, usability with its reason, and the owning domain's id, name, kind and full name.
 * Every setter stores the value and reports old and new values to adapters through changed(). The
 * feature strings must match the names TOModel derives from the getters.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.types.FullnameTO;

public class DomainBaselineBrowserTOImpl extends NamedTOImpl implements DomainBaselineBrowserTO {

    protected VersionPickerKind baselineType;

    /**
     * Starts visible, unlike the other flags, which start false.
     */
    protected boolean visible = true;

    protected boolean locked;

    protected boolean canManage;

    /**
     * Null until set, which is distinct from the NULL constant of BooleanOrNull.
     */
    protected BooleanOrNull usableInCurrentMC;

    /**
     * Starts empty, matching the rule that a usable baseline has "" as its reason; eIsSet still
     * counts "" as set, because the String default is null.
     */
    protected String reason = "";

    /**
     * The four domain fields describe the domain the baseline belongs to; their accessors come
     * from inherited interfaces, not from DomainBaselineBrowserTO itself.
     */
    protected String domainId;

    protected String domainName;

    protected ElementKind domainType;

    protected FullnameTO domainFullname;

    @Override
    public VersionPickerKind getBaselineType() {
        return baselineType;
    }

    @Override
    public void setBaselineType(VersionPickerKind v) {
        changed("baselineType", baselineType, baselineType = v);
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean v) {
        changed("visible", visible, visible = v);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean v) {
        changed("locked", locked, locked = v);
    }

    @Override
    public boolean isCanManage() {
        return canManage;
    }

    @Override
    public void setCanManage(boolean v) {
        changed("canManage", canManage, canManage = v);
    }

    @Override
    public BooleanOrNull getUsableInCurrentMC() {
        return usableInCurrentMC;
    }

    @Override
    public void setUsableInCurrentMC(BooleanOrNull v) {
        changed("usableInCurrentMC", usableInCurrentMC, usableInCurrentMC = v);
    }

    @Override
    public String getReason() {
        return reason;
    }

    @Override
    public void setReason(String v) {
        changed("reason", reason, reason = v);
    }

    @Override
    public String getDomainId() {
        return domainId;
    }

    @Override
    public void setDomainId(String v) {
        changed("domainId", domainId, domainId = v);
    }

    @Override
    public String getDomainName() {
        return domainName;
    }

    @Override
    public void setDomainName(String v) {
        changed("domainName", domainName, domainName = v);
    }

    @Override
    public ElementKind getDomainType() {
        return domainType;
    }

    @Override
    public void setDomainType(ElementKind v) {
        changed("domainType", domainType, domainType = v);
    }

    @Override
    public FullnameTO getDomainFullname() {
        return domainFullname;
    }

    @Override
    public void setDomainFullname(FullnameTO v) {
        changed("domainFullname", domainFullname, domainFullname = v);
    }
}
