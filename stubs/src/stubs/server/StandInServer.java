// Stands in for the product's server: the server API, working on an in-memory repository.
package stubs.server;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.Generator;
import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.Modeler;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.BaseMeta;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.RebuildAllState;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ConfigurationBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.properties.PropertiesMeta;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;
import de.vw.exam.shared.ws1.properties.VCConfigInheritancePropertiesTO;
import de.vw.exam.shared.ws1.properties.VCInheritanceTO;
import de.vw.exam.shared.ws1.properties.VCRightsPropertiesTO;
import de.vw.exam.shared.ws1.types.CTOJobResultTO;
import de.vw.exam.shared.ws1.types.FunctionalRight;
import de.vw.exam.shared.ws1.types.JobResultTO;
import de.vw.exam.shared.ws1.types.TypesMeta;
import de.vw.exam.shared.ws1.types.devel.NameUtil;
import de.vw.exam.shared.ws1.vcontrol.CreateVCBranchTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCDomainBaselineTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCReleaseConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VCBranchBaselinesTO;
import de.vw.exam.shared.ws1.vcontrol.VCConfigDetailPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.VCDomainBranchesTO;
import de.vw.exam.shared.ws1.vcontrol.VCModelConfigDetailPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.VCReleaseConfigDetailPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.eclipse.emf.common.util.EList;

import stubs.server.Repo.Baseline;
import stubs.server.Repo.Branch;
import stubs.server.Repo.Config;
import stubs.server.Repo.Domain;
import stubs.server.Repo.Named;
import stubs.server.Repo.Pkg;
import stubs.server.Repo.Subject;

/**
 * The server with its model configuration, model and generator services. The data file is named by the system
 * property stubs.data; without it the sample data/sample.txt is loaded.
 */
public class StandInServer implements ExamServer, ModelConfig, Modeler, Generator {

    /** How long a generation runs. */
    static final long GENERATION_MS = 3000;

    private Repo repo;
    private Tos tos;
    private final Map<Integer, JobResultTO> jobs = new HashMap<>();
    private int lastJob;

    public StandInServer() throws IOException {
        String path = System.getProperty("stubs.data");
        try (Reader in = path != null ? Files.newBufferedReader(Path.of(path))
                : new InputStreamReader(getClass().getResource("/data/sample.txt").openStream(),
                        StandardCharsets.UTF_8)) {
            load(in);
        }
    }

    /** Replaces the whole repository with the data read. */
    public synchronized void load(Reader data) throws IOException {
        repo = new Repo(new BufferedReader(data));
        tos = new Tos(repo);
        jobs.clear();
    }

    // ExamServer

    @Override
    public ModelConfig modelcfg() {
        return this;
    }

    @Override
    public Modeler modeler() {
        return this;
    }

    @Override
    public Generator generator() {
        return this;
    }

    @Override
    public boolean isConnected() {
        // Always true in this stub, which has no link that could drop, whereas a real server
        // connection reports whether it is currently connected.
        return true;
    }

    @Override
    public synchronized UserBrowserTO getCurrentUser() {
        return (UserBrowserTO) tos.subject(repo.at(repo.currentUser));
    }

    @Override
    public synchronized String getProjectName() {
        return repo.project;
    }

    @Override
    public synchronized Set<FunctionalRight> getFunctionalRights() {
        return EnumSet.copyOf(repo.rights);
    }

    @Override
    public synchronized JobResultTO getJobResult(int jobId) throws ExamException {
        JobResultTO result = jobs.get(jobId);
        if (result == null) {
            throw new NonExistentObjectException("No job " + jobId);
        }
        return result;
    }

    /** Stores the result of a job and returns its id. */
    private int job(Object result) {
        JobResultTO r = TypesMeta.FACTORY.createJobResultTO();
        if (result instanceof ObjectTO) {
            CTOJobResultTO c = TypesMeta.FACTORY.createCTOJobResultTO();
            c.setJobResult((ObjectTO) result);
            r = c;
        }
        r.setId(String.valueOf(++lastJob));
        r.setResult(result);
        jobs.put(lastJob, r);
        return lastJob;
    }

    private void checkEdit(Config c) throws ExamException {
        if (!repo.canEdit(c)) {
            throw new ExamException("You have no edit right on '" + c.name + "'");
        }
    }

    private void written(Config c) {
        c.writer = repo.login();
        c.written = new Date();
    }

    // ModelConfig

    @Override
    public synchronized MCVersionConfigurationCTO load(String configId) throws ExamException {
        Config c = repo.get(configId, Config.class);
        MCVersionConfigurationTO to;
        if (c.release) {
            MCReleaseConfigurationTO r = VersionControlMeta.FACTORY.createMCReleaseConfigurationTO();
            r.setType(ElementKind.RELEASE_CONFIGURATION);
            to = r;
        } else {
            MCModelConfigurationTO m = VersionControlMeta.FACTORY.createMCModelConfigurationTO();
            m.setType(ElementKind.MODEL_CONFIGURATION);
            m.setCanEdit(repo.canEdit(c));
            m.setLockVersion(c.lockVersion);
            to = m;
        }
        to.setId(c.id);
        to.setName(c.name);
        MCVersionConfigurationCTO cto = VersionControlMeta.FACTORY.createMCVersionConfigurationCTO();
        cto.setConfig(to);
        Map<String, String> inherited = repo.inherited(c);
        Set<String> present = repo.domains(c);
        for (String d : present) {
            tos.line(to, cto.getContainedObjectsPool(), d, c.lines.get(d), inherited.get(d), present);
        }
        return cto;
    }

    @Override
    public synchronized int save(MCModelConfigurationTO config, EList<ObjectTO> containedObjectsPool)
            throws ExamException {
        Config c = repo.get(config.getId(), Config.class);
        checkEdit(c);
        if (config.getLockVersion() != c.lockVersion) {
            throw new ExamException("'" + c.name + "' was changed meanwhile; reopen it and repeat your changes.");
        }
        Map<String, String> lines = new LinkedHashMap<>();
        for (MCConfigLineTO line : config.getLines()) {
            if (line.getBaseline() != null) {
                lines.put(repo.get(line.getDomain().getId(), Domain.class).id,
                        repo.get(line.getBaseline().getId(), Baseline.class).id);
            }
        }
        c.lines = lines;
        c.status = RebuildAllState.REQUIRED;
        written(c);
        return ++c.lockVersion;
    }

    /** The domains of the configuration's lines, else of the pool; null when both are null. */
    private static Set<String> domains(MCVersionConfigurationTO config, EList<ObjectTO> pool) {
        if (config != null) {
            return config.getLines().stream().filter(l -> l.getDomain() != null).map(l -> l.getDomain().getId())
                    .collect(Collectors.toSet());
        }
        return pool == null ? null
                : pool.stream().filter(o -> o instanceof ModelDomainTO).map(ObjectTO::getId).collect(Collectors.toSet());
    }

    @Override
    public synchronized MCVersionConfigurationCTO autoFillModelConfiguration(MCVersionConfigurationTO config,
            EList<ObjectTO> containedObjectsPool) {
        MCModelConfigurationTO to = VersionControlMeta.FACTORY.createMCModelConfigurationTO();
        to.setId(config.getId());
        to.setName(config.getName());
        to.setType(ElementKind.MODEL_CONFIGURATION);
        MCVersionConfigurationCTO cto = VersionControlMeta.FACTORY.createMCVersionConfigurationCTO();
        cto.setConfig(to);
        Set<String> all = domains(config, null);
        Deque<String> todo = new ArrayDeque<>(all);
        while (!todo.isEmpty()) {
            Domain d = repo.at(todo.pop());
            for (String dep : d != null ? d.deps : List.<String>of()) {
                if (all.add(dep)) {
                    todo.add(dep);
                    Baseline b = repo.baselines().stream().filter(x -> x.visible && repo.domainOf(x).id.equals(dep))
                            .findFirst().orElse(null);
                    tos.line(to, cto.getContainedObjectsPool(), dep, b != null ? b.id : null, null, null);
                }
            }
        }
        return cto;
    }

    @Override
    public synchronized List<ModelDomainBrowserTO> getMissingModelDomains(String configId) throws ExamException {
        Set<String> present = repo.domains(repo.get(configId, Config.class));
        return repo.all(Domain.class).stream().filter(d -> !present.contains(d.id)).map(tos::domain)
                .collect(Collectors.toList());
    }

    @Override
    public synchronized List<BranchBrowserTO> getBranches(String domainId) throws ExamException {
        repo.get(domainId, Domain.class);
        return repo.all(Branch.class).stream().filter(b -> b.domain.equals(domainId)).map(tos::branch)
                .collect(Collectors.toList());
    }

    @Override
    public synchronized List<VCDomainBranchesTO> getBranches(List<String> domainIds) throws ExamException {
        List<VCDomainBranchesTO> result = new ArrayList<>();
        for (String id : domainIds) {
            VCDomainBranchesTO t = VersionControlMeta.FACTORY.createVCDomainBranchesTO();
            t.setId(id);
            t.getBranches().addAll(getBranches(id));
            result.add(t);
        }
        return result;
    }

    @Override
    public synchronized List<DomainBaselineBrowserTO> getBaselines(String branchId, MCVersionConfigurationTO config,
            EList<ObjectTO> pool, boolean visibleOnly) throws ExamException {
        repo.get(branchId, Branch.class);
        Set<String> present = domains(config, pool);
        return repo.baselines().stream().filter(b -> b.branch.equals(branchId) && (b.visible || !visibleOnly))
                .map(b -> tos.baseline(b, present)).collect(Collectors.toList());
    }

    @Override
    public synchronized List<VCBranchBaselinesTO> getBaselines(List<String> branchIds, MCVersionConfigurationTO config,
            EList<ObjectTO> pool, boolean visibleOnly) throws ExamException {
        List<VCBranchBaselinesTO> result = new ArrayList<>();
        for (String id : branchIds) {
            VCBranchBaselinesTO t = VersionControlMeta.FACTORY.createVCBranchBaselinesTO();
            t.setId(id);
            t.getBaselines().addAll(getBaselines(id, config, pool, visibleOnly));
            result.add(t);
        }
        return result;
    }

    @Override
    public synchronized void setBaselineLocked(String baselineId, boolean locked) throws ExamException {
        repo.get(baselineId, Baseline.class).locked = locked;
    }

    @Override
    public synchronized void setReleaseConfigLocked(String releaseConfigId, boolean locked) throws ExamException {
        Config c = repo.get(releaseConfigId, Config.class);
        c.lockedBy = locked ? repo.login() : null;
        c.lockedDate = locked ? new Date() : null;
    }

    @Override
    public synchronized void renameVCObject(String newName, String id) throws ExamException {
        repo.get(id, Named.class).name = newName;
    }

    private void checkDeletable(Baseline b) throws ExamException {
        if (b.locked) {
            throw new ExamException("Baseline '" + b.name + "' is locked");
        }
        for (Config c : repo.all(Config.class)) {
            if (c.lines.containsValue(b.id)) {
                throw new ExamException("Baseline '" + b.name + "' is used in '" + c.name + "'");
            }
        }
    }

    @Override
    public synchronized int deleteVCObjects(Collection<String> ids) throws ExamException {
        List<String> gone = new ArrayList<>();
        for (String id : ids) {
            Named o = repo.get(id, Named.class);
            if (o instanceof Config c) {
                if (c.lockedBy != null) {
                    throw new ExamException("Release configuration '" + c.name + "' is locked");
                }
            } else if (o instanceof Branch) {
                for (Baseline b : repo.baselines()) {
                    if (b.branch.equals(id)) {
                        checkDeletable(b);
                        gone.add(b.id);
                    }
                }
            } else if (o instanceof Baseline b) {
                checkDeletable(b);
            } else {
                throw new ExamException("'" + o.name + "' is no configuration, branch or baseline");
            }
            gone.add(id);
        }
        for (String id : gone) { // checked all first: a refusal deletes nothing
            repo.all(Config.class).forEach(x -> x.parents.remove(id));
            repo.objs.remove(id);
        }
        return job(ids.size());
    }

    @Override
    public synchronized void updateGroupAssignment(List<ModelConfigBrowserTO> configs) throws ExamException {
        for (ModelConfigBrowserTO to : configs) {
            repo.get(to.getId(), Config.class).group = blankToNull(to.getGroup());
        }
    }

    private static String blankToNull(String s) {
        return s == null || s.isEmpty() ? null : s;
    }

    private Config newModelConfig(CreateVCModelConfigurationTO m) {
        Config c = repo.add(new Config(), null, m.getName());
        c.group = blankToNull(m.getGroup());
        c.creator = repo.login();
        c.created = new Date();
        written(c);
        c.status = RebuildAllState.REQUIRED;
        m.getSubjects().forEach(s -> c.rights.put(s.getSubject().getId(), s.isCanEdit()));
        c.parents.addAll(m.getParentIds());
        return c;
    }

    @Override
    public synchronized ConfigObjectTO create(CreateVCObjectTO newObject) throws ExamException {
        if (newObject instanceof CreateVCModelConfigurationTO m) {
            return tos.config(newModelConfig(m));
        }
        if (newObject instanceof CreateVCBranchTO b) {
            Baseline from = repo.get(b.getBaselineId(), Baseline.class);
            Branch branch = repo.add(new Branch(), null, b.getName());
            branch.domain = repo.domainOf(from).id;
            repo.baseline(null, branch.id, "LATEST", VersionPickerKind.LATEST);
            return tos.branch(branch);
        }
        CreateVCDomainBaselineTO d = (CreateVCDomainBaselineTO) newObject;
        String branch = d.getBranchId();
        if (branch == null) {
            repo.get(d.getDomainId(), Domain.class);
            branch = repo.all(Branch.class).stream().filter(x -> x.domain.equals(d.getDomainId())).findFirst()
                    .orElseThrow(() -> new ExamException("The domain has no branch")).id;
        }
        repo.get(branch, Branch.class);
        return tos.baseline(repo.baseline(null, branch, d.getName(), VersionPickerKind.MODEL_DOMAIN_BASELINE), null);
    }

    @Override
    public synchronized int saveAsModelConfiguration(String releaseConfigId, CreateVCModelConfigurationTO newObject)
            throws ExamException {
        Config rc = repo.get(releaseConfigId, Config.class);
        Config c = newModelConfig(newObject);
        c.lines.putAll(rc.lines);
        c.enc = rc.enc;
        return job(List.of(tos.config(c)));
    }

    @Override
    public synchronized int saveAsModelDomainBaseline(String releaseBaselineId, String name, String description)
            throws ExamException {
        Baseline rb = repo.get(releaseBaselineId, Baseline.class);
        return job(tos.baseline(repo.baseline(null, rb.branch, name, VersionPickerKind.MODEL_DOMAIN_BASELINE), null));
    }

    @Override
    public synchronized VCConfigDetailPropertiesTO loadDetailPropertiesTO(String configId) throws ExamException {
        Config c = repo.get(configId, Config.class);
        VCConfigDetailPropertiesTO p;
        if (c.release) {
            VCReleaseConfigDetailPropertiesTO r = VersionControlMeta.FACTORY.createVCReleaseConfigDetailPropertiesTO();
            TestSuiteTO suite = BaseMeta.FACTORY.createTestSuiteTO();
            suite.setId(c.testSuite);
            suite.setName(NameUtil.createSimpleNameTO(c.testSuite));
            suite.setFullname(tos.fullname(repo.project, c.testSuite));
            r.setTestSuite(suite);
            r.setLocked(c.lockedBy != null);
            r.setLockedBy(c.lockedBy == null ? "" : c.lockedBy); // empty while unlocked, as the section expects
            r.setLockedDate(c.lockedDate);
            p = r;
        } else {
            VCModelConfigDetailPropertiesTO m = VersionControlMeta.FACTORY.createVCModelConfigDetailPropertiesTO();
            m.setPythonFileEncodingInherited(c.enc == null && repo.encoding(c) != null);
            m.setGroup(c.group);
            m.getAllGroups().addAll(repo.groups());
            m.setWritable(repo.canEdit(c));
            p = m;
        }
        p.setId(c.id);
        p.setPythonFileEncoding(repo.encoding(c));
        p.setCreationBy(c.creator);
        p.setCreationDate(c.created);
        p.setLastWriteBy(c.writer);
        p.setLastWriteDate(c.written);
        return p;
    }

    @Override
    public synchronized VCConfigDetailPropertiesTO saveDetailPropertiesTO(VCConfigDetailPropertiesTO props)
            throws ExamException {
        VCModelConfigDetailPropertiesTO m = (VCModelConfigDetailPropertiesTO) props;
        Config c = repo.get(m.getId(), Config.class);
        checkEdit(c);
        if (!m.isPythonFileEncodingInherited()) {
            c.enc = m.getPythonFileEncoding();
        }
        c.group = blankToNull(m.getGroup());
        written(c);
        return loadDetailPropertiesTO(c.id);
    }

    @Override
    public synchronized VCConfigInheritancePropertiesTO loadRelationProperties(String configId) throws ExamException {
        Config c = repo.get(configId, Config.class);
        VCConfigInheritancePropertiesTO p = PropertiesMeta.FACTORY.createVCConfigInheritancePropertiesTO();
        p.setId(c.id);
        p.setWritable(repo.canEdit(c));
        for (boolean incoming : new boolean[] { false, true }) {
            VCInheritanceTO r = PropertiesMeta.FACTORY.createVCInheritanceTO();
            r.setIncoming(incoming);
            for (Config x : repo.configs(false)) {
                if (incoming ? x.parents.contains(c.id) : c.parents.contains(x.id)) {
                    r.getReferenced().add((ConfigurationBrowserTO) tos.config(x));
                }
            }
            p.getRelations().add(r);
        }
        return p;
    }

    @Override
    public synchronized VCConfigInheritancePropertiesTO saveRelationProperties(VCConfigInheritancePropertiesTO props)
            throws ExamException {
        Config c = repo.get(props.getId(), Config.class);
        checkEdit(c);
        List<String> parents = new ArrayList<>();
        for (VCInheritanceTO r : props.getRelations()) {
            if (!r.isIncoming()) {
                for (ConfigurationBrowserTO p : r.getReferenced()) {
                    parents.add(repo.get(p.getId(), Config.class).id);
                }
            }
        }
        c.parents = parents;
        written(c);
        return loadRelationProperties(c.id);
    }

    @Override
    public synchronized VCRightsPropertiesTO loadRightsProperties(String configId) throws ExamException {
        Config c = repo.get(configId, Config.class);
        VCRightsPropertiesTO p = PropertiesMeta.FACTORY.createVCRightsPropertiesTO();
        p.setId(c.id);
        p.setWritable(repo.canEdit(c));
        c.rights.forEach((subject, edit) -> {
            VCAssignedSubjectTO a = PropertiesMeta.FACTORY.createVCAssignedSubjectTO();
            a.setId(subject);
            a.setSubject(tos.subject(repo.at(subject)));
            a.setCanEdit(edit);
            p.getRights().add(a);
        });
        return p;
    }

    @Override
    public synchronized VCRightsPropertiesTO saveRightsProperties(VCRightsPropertiesTO props) throws ExamException {
        Config c = repo.get(props.getId(), Config.class);
        checkEdit(c);
        Map<String, Boolean> rights = new LinkedHashMap<>();
        for (VCAssignedSubjectTO a : props.getRights()) {
            rights.put(repo.get(a.getSubject().getId(), Subject.class).id, a.isCanEdit());
        }
        c.rights = rights;
        written(c);
        return loadRightsProperties(c.id);
    }

    @Override
    public synchronized List<ModelConfigBrowserTO> getModelConfigs() {
        return repo.configs(false).stream().map(c -> (ModelConfigBrowserTO) tos.config(c)).collect(Collectors.toList());
    }

    @Override
    public synchronized List<MCModelConfigGroupTO> getModelConfigGroups() {
        Map<String, MCModelConfigGroupTO> groups = new LinkedHashMap<>();
        for (ModelConfigBrowserTO c : getModelConfigs()) {
            if (c.getGroup() != null) {
                groups.computeIfAbsent(c.getGroup(), name -> {
                    MCModelConfigGroupTO g = VersionControlMeta.FACTORY.createMCModelConfigGroupTO();
                    g.setName(name);
                    return g;
                }).getConfigs().add(c);
            }
        }
        return new ArrayList<>(groups.values());
    }

    @Override
    public synchronized List<ReleaseConfigBrowserTO> getReleaseConfigs() {
        return repo.configs(true).stream().map(c -> (ReleaseConfigBrowserTO) tos.config(c))
                .collect(Collectors.toList());
    }

    @Override
    public synchronized List<ConfigBrowserTO> quickSearch(String text, Set<ElementKind> kinds) {
        return repo.all(Config.class).stream()
                .filter(c -> kinds.contains(c.release ? ElementKind.RELEASE_CONFIGURATION : ElementKind.MODEL_CONFIGURATION)
                        && c.name.toLowerCase().contains(text.toLowerCase()))
                .map(tos::config).collect(Collectors.toList());
    }

    @Override
    public synchronized List<AdminBrowserTO> getUsersAndGroups() {
        return repo.all(Subject.class).stream().map(tos::subject).collect(Collectors.toList());
    }

    // Modeler

    @Override
    public synchronized int deleteModelDomains(List<String> ids) throws ExamException {
        for (String id : ids) {
            repo.get(id, Domain.class);
            for (Branch b : repo.all(Branch.class)) {
                if (b.domain.equals(id)) {
                    repo.baselines().stream().filter(x -> x.branch.equals(b.id)).forEach(x -> repo.objs.remove(x.id));
                    repo.objs.remove(b.id);
                }
            }
            repo.all(Config.class).forEach(c -> c.lines.remove(id));
            repo.all(Domain.class).forEach(d -> d.deps.remove(id));
            repo.objs.remove(id);
        }
        return job(ids.size());
    }

    @Override
    public synchronized ObjectTO findByFullname(String fullname) throws ExamException {
        for (Pkg p : repo.all(Pkg.class)) {
            if (fullname.equals(repo.project + "/" + p.name)) {
                return tos.pkg(p);
            }
        }
        for (Domain d : repo.all(Domain.class)) {
            if (fullname.equals(String.join("/", tos.fullname(d).getParts()))) {
                return tos.domain(d);
            }
        }
        throw new NonExistentElementException("No element " + fullname);
    }

    @Override
    public synchronized List<ObjectTO> getChildren(String parentId) throws ExamException {
        if (parentId == null) {
            return repo.all(Pkg.class).stream().map(tos::pkg).collect(Collectors.toList());
        }
        repo.get(parentId, Pkg.class);
        return repo.all(Domain.class).stream().filter(d -> d.pkg.equals(parentId)).map(tos::domain)
                .collect(Collectors.toList());
    }

    // Generator

    @Override
    public synchronized int startRebuildAll(String configId) throws ExamException {
        Config c = repo.get(configId, Config.class);
        c.status = RebuildAllState.PROCESSING;
        c.doneAt = System.currentTimeMillis() + GENERATION_MS;
        // the server tells the clients when a generation starts and when it has run
        ConfigBrowserTO to = tos.config(c);
        ObjectChangedNotifier.notifyObjectModified(to);
        // Nothing is generated in this stub: after GENERATION_MS a timer only sends the second
        // notification with the same snapshot taken at the start. A real server sends it when the
        // generation has actually run.
        CompletableFuture.delayedExecutor(GENERATION_MS, TimeUnit.MILLISECONDS)
                .execute(() -> ObjectChangedNotifier.notifyObjectModified(to));
        return job(to);
    }
}
