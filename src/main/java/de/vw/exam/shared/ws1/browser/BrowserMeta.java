/*
 * Factory for browser TOs. FACTORY is a shared instance whose methods each return a new, empty
 * Impl of the matching interface, built with new rather than through TOModel's package factory.
 * The new objects have no id, so each equals only itself until one is set.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.browser.impl.*;

public final class BrowserMeta {

    public static final BrowserMeta FACTORY = new BrowserMeta();

    public ModelConfigBrowserTO createModelConfigBrowserTO() {
        return new ModelConfigBrowserTOImpl();
    }

    public ReleaseConfigBrowserTO createReleaseConfigBrowserTO() {
        return new ReleaseConfigBrowserTOImpl();
    }

    public ModelDomainBrowserTO createModelDomainBrowserTO() {
        return new ModelDomainBrowserTOImpl();
    }

    public BranchBrowserTO createBranchBrowserTO() {
        return new BranchBrowserTOImpl();
    }

    public DomainBaselineBrowserTO createDomainBaselineBrowserTO() {
        return new DomainBaselineBrowserTOImpl();
    }

    public UserBrowserTO createUserBrowserTO() {
        return new UserBrowserTOImpl();
    }

    public GroupBrowserTO createGroupBrowserTO() {
        return new GroupBrowserTOImpl();
    }
}
