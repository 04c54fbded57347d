// Stands in for the product's server: turns the repository state into transfer objects.
package stubs.server;

import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.base.NamedTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.base.ReleaseBaselineTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.GroupBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.browser.impl.DomainBaselineBrowserTOImpl;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.util.Arrays;
import java.util.Set;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

import stubs.server.Repo.Baseline;
import stubs.server.Repo.Branch;
import stubs.server.Repo.Config;
import stubs.server.Repo.Domain;
import stubs.server.Repo.Pkg;
import stubs.server.Repo.Subject;

/**
 * Builds the transfer objects of repository objects.
 */
final class Tos {

    private final Repo repo;

    Tos(Repo repo) {
        this.repo = repo;
    }

    FullnameTO fullname(String... parts) {
        FullnameTO f = TypesMeta.FACTORY.createFullnameTO();
        f.getParts().addAll(Arrays.asList(parts));
        return f;
    }

    FullnameTO fullname(Domain d) {
        return fullname(repo.project, repo.at(d.pkg).name, d.name);
    }

    PackageTO pkg(Pkg p) {
        PackageTO t = BaseMeta.FACTORY.createPackageTO();
        t.setId(p.id);
        t.setName(NameUtil.createSimpleNameTO(p.name));
        t.setFullname(fullname(repo.project, p.name));
        t.setType(ElementKind.PACKAGE);
        return t;
    }

    ModelDomainBrowserTO domain(Domain d) {
        ModelDomainBrowserTO t = BrowserMeta.FACTORY.createModelDomainBrowserTO();
        t.setId(d.id);
        t.setName(NameUtil.createSimpleNameTO(d.name));
        t.setType(d.kind);
        t.setFullname(fullname(d));
        t.setVisible(d.visible);
        t.setCanManage(repo.canManage(d));
        return t;
    }

    BranchBrowserTO branch(Branch b) {
        BranchBrowserTO t = BrowserMeta.FACTORY.createBranchBrowserTO();
        named(t, b.id, b.name, ElementKind.BRANCH);
        t.setDomainId(b.domain);
        t.setCanManage(repo.canManage(repo.at(b.domain)));
        return t;
    }

    /** The baseline; usable in a configuration holding the domains present (null: unknown). */
    DomainBaselineBrowserTO baseline(Baseline b, Set<String> present) {
        Domain d = repo.domainOf(b);
        DomainBaselineBrowserTO t = b.kind == VersionPickerKind.RELEASE_BASELINE ? new ReleaseBaselineBrowserTO()
                : BrowserMeta.FACTORY.createDomainBaselineBrowserTO();
        named(t, b.id, b.name, b.kind == VersionPickerKind.RELEASE_BASELINE ? ElementKind.RELEASE_BASELINE
                : ElementKind.DOMAIN_BASELINE);
        t.setBaselineType(b.kind);
        t.setVisible(b.visible);
        t.setLocked(b.locked);
        t.setCanManage(repo.canManage(d));
        t.setDomainId(d.id);
        t.setDomainName(d.name);
        t.setDomainType(d.kind);
        t.setDomainFullname(fullname(d));
        t.setUsableInCurrentMC(BooleanOrNull.NULL);
        t.setReason("");
        if (present != null) {
            String missing = d.deps.stream().filter(id -> !present.contains(id)).map(id -> repo.at(id).name)
                    .collect(Collectors.joining(", "));
            t.setUsableInCurrentMC(missing.isEmpty() ? BooleanOrNull.TRUE : BooleanOrNull.FALSE);
            t.setReason(missing.isEmpty() ? "" : "The configuration lacks the required domain(s) " + missing);
        }
        return t;
    }

    /** A release baseline as the browsers and the toolbox list it: one of either kind, so a line can hold it. */
    static final class ReleaseBaselineBrowserTO extends DomainBaselineBrowserTOImpl implements ReleaseBaselineTO {
    }

    /** A line's baseline: a release baseline, or else a domain baseline. */
    DomainRefBaselineTO ref(Baseline b, Set<String> present) {
        if (b.kind != VersionPickerKind.RELEASE_BASELINE) {
            return baseline(b, present);
        }
        ReleaseBaselineTO t = BaseMeta.FACTORY.createReleaseBaselineTO();
        named(t, b.id, b.name, ElementKind.RELEASE_BASELINE);
        t.setBaselineType(b.kind);
        t.setVisible(b.visible);
        return t;
    }

    /** Adds a line for the domain with its own and inherited baseline (ids, may be null); the pool gets its TOs. */
    void line(MCVersionConfigurationTO config, EList<ObjectTO> pool, String domain, String own, String inherited,
            Set<String> present) {
        MCConfigLineTO line = VersionControlMeta.FACTORY.createMCConfigLineTO();
        line.setDomain(pooled(pool, domain(repo.at(domain))));
        if (own != null) {
            Baseline b = repo.at(own);
            line.setBaseline(pooled(pool, ref(b, present)));
            line.setLatestReadOnly(b.kind == VersionPickerKind.LATEST_READONLY ? BooleanOrNull.TRUE
                    : b.kind == VersionPickerKind.LATEST ? BooleanOrNull.FALSE : null);
        }
        if (inherited != null) {
            line.setInheritedBaseline(pooled(pool, ref(repo.at(inherited), present)));
        }
        config.getLines().add(line);
    }

    /** Gives a transfer object its id, name and kind. */
    private static void named(NamedTO to, String id, String name, ElementKind type) {
        to.setId(id);
        to.setName(name);
        to.setType(type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ObjectTO> T pooled(EList<ObjectTO> pool, T to) {
        int i = pool.indexOf(to);
        if (i >= 0) {
            return (T) pool.get(i);
        }
        pool.add(to);
        return to;
    }

    ConfigBrowserTO config(Config c) {
        if (c.release) {
            ReleaseConfigBrowserTO t = BrowserMeta.FACTORY.createReleaseConfigBrowserTO();
            named(t, c.id, c.name, ElementKind.RELEASE_CONFIGURATION);
            t.setLocked(c.lockedBy != null);
            return t;
        }
        ModelConfigBrowserTO t = BrowserMeta.FACTORY.createModelConfigBrowserTO();
        named(t, c.id, c.name, ElementKind.MODEL_CONFIGURATION);
        t.setCanEdit(repo.canEdit(c));
        t.setVisible(c.visible);
        t.setGroup(c.group);
        t.setGeneratorStatus(repo.status(c));
        return t;
    }

    AdminBrowserTO subject(Subject s) {
        if (s.group) {
            GroupBrowserTO g = BrowserMeta.FACTORY.createGroupBrowserTO();
            named(g, s.id, s.name, ElementKind.GROUP);
            return g;
        }
        UserBrowserTO u = BrowserMeta.FACTORY.createUserBrowserTO();
        named(u, s.id, s.name, ElementKind.USER);
        u.setFirstName(s.first);
        u.setLastName(s.last);
        return u;
    }
}
