/*
 * Declares the remote configuration service, where every call can fail with RemoteException or
 * ExamException. Reads return browser rows or transfer objects, and property loads pair with saves
 * of the same type. Long-running changes such as deletes and save-as return a job id for
 * ExamServer.getJobResult, while save returns a lock version instead. autoFillModelConfiguration,
 * save and getBaselines take the configuration together with its EList pool of contained objects.
 */
package de.vw.exam.client.rpc.api;

import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.ConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.properties.VCConfigInheritancePropertiesTO;
import de.vw.exam.shared.ws1.properties.VCRightsPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCObjectTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VCBranchBaselinesTO;
import de.vw.exam.shared.ws1.vcontrol.VCConfigDetailPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.VCDomainBranchesTO;

import java.rmi.RemoteException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.util.EList;

/**
 * The configuration service: model and release configurations, branches and baselines.
 */
public interface ModelConfig {

    /** The lines and pool objects to add so that every domain the configuration needs is in it. */
    MCVersionConfigurationCTO autoFillModelConfiguration(MCVersionConfigurationTO config,
            EList<ObjectTO> containedObjectsPool) throws RemoteException, ExamException;

    /**
     * Lock state is set by id, the flag choosing locked or unlocked; with a void result, failures
     * surface only as the declared exceptions.
     */
    void setBaselineLocked(String baselineId, boolean locked) throws RemoteException, ExamException;

    /**
     * Same shape as setBaselineLocked, applied to a release configuration id.
     */
    void setReleaseConfigLocked(String releaseConfigId, boolean locked) throws RemoteException, ExamException;

    /** Deletes configurations, branches and baselines; returns the job id. */
    int deleteVCObjects(Collection<String> ids) throws RemoteException, ExamException;

    /**
     * Argument order is name first, id second, the reverse of the id-first order used by the other
     * calls here; swapping them compiles silently since both are Strings.
     */
    void renameVCObject(String newName, String id) throws RemoteException, ExamException;

    /**
     * Returns the CTO type that autoFillModelConfiguration also returns, while save takes the
     * MCModelConfigurationTO type instead.
     */
    MCVersionConfigurationCTO load(String configId) throws RemoteException, ExamException;

    /** Saves the lines; returns the new lock version. */
    int save(MCModelConfigurationTO config, EList<ObjectTO> containedObjectsPool)
            throws RemoteException, ExamException;

    /** Creates a model configuration from a release configuration; returns the job id. */
    int saveAsModelConfiguration(String releaseConfigId, CreateVCModelConfigurationTO newObject)
            throws RemoteException, ExamException;

    /** Creates a domain baseline from a release baseline; returns the job id. */
    int saveAsModelDomainBaseline(String releaseBaselineId, String name, String description)
            throws RemoteException, ExamException;

    /**
     * Detail, relation and rights properties each have a load by configuration id and a save that
     * takes and returns the same type.
     */
    VCConfigDetailPropertiesTO loadDetailPropertiesTO(String configId) throws RemoteException, ExamException;

    VCConfigDetailPropertiesTO saveDetailPropertiesTO(VCConfigDetailPropertiesTO props)
            throws RemoteException, ExamException;

    VCConfigInheritancePropertiesTO loadRelationProperties(String configId) throws RemoteException, ExamException;

    VCConfigInheritancePropertiesTO saveRelationProperties(VCConfigInheritancePropertiesTO props)
            throws RemoteException, ExamException;

    VCRightsPropertiesTO loadRightsProperties(String configId) throws RemoteException, ExamException;

    VCRightsPropertiesTO saveRightsProperties(VCRightsPropertiesTO props) throws RemoteException, ExamException;

    /**
     * Per-domain call; the overload below takes many domain ids in one round trip and answers with
     * VCDomainBranchesTO entries instead of branch rows.
     */
    List<BranchBrowserTO> getBranches(String domainId) throws RemoteException, ExamException;

    List<VCDomainBranchesTO> getBranches(List<String> domainIds) throws RemoteException, ExamException;

    /** Baselines of a branch, with usableInCurrentMC and reason computed against config and pool. */
    List<DomainBaselineBrowserTO> getBaselines(String branchId, MCVersionConfigurationTO config,
            EList<ObjectTO> pool, boolean visibleOnly) throws RemoteException, ExamException;

    /**
     * Batch counterpart of the single-branch getBaselines, with the same config, pool and
     * visibleOnly arguments applied to every branch id.
     */
    List<VCBranchBaselinesTO> getBaselines(List<String> branchIds, MCVersionConfigurationTO config,
            EList<ObjectTO> pool, boolean visibleOnly) throws RemoteException, ExamException;

    /** Domains the configuration's domains depend on that are not in it. */
    List<ModelDomainBrowserTO> getMissingModelDomains(String configId) throws RemoteException, ExamException;

    /** Stores the group names set on the configurations. */
    void updateGroupAssignment(List<ModelConfigBrowserTO> configs) throws RemoteException, ExamException;

    /** All model configurations, each with its group name. */
    List<ModelConfigBrowserTO> getModelConfigs() throws RemoteException, ExamException;

    /**
     * Lists the groups themselves; the group of each model configuration comes from
     * getModelConfigs and is written by updateGroupAssignment.
     */
    List<MCModelConfigGroupTO> getModelConfigGroups() throws RemoteException, ExamException;

    /**
     * Release configurations are listed separately from model configurations, each in its own
     * browser type.
     */
    List<ReleaseConfigBrowserTO> getReleaseConfigs() throws RemoteException, ExamException;

    /** Configurations of the given kinds whose name contains the text, ignoring case. */
    List<ConfigBrowserTO> quickSearch(String text, Set<ElementKind> kinds) throws RemoteException, ExamException;

    /** Creates a model configuration, branch or domain baseline. */
    ConfigObjectTO create(CreateVCObjectTO newObject) throws RemoteException, ExamException;

    /**
     * Users and groups come back mixed in a single list of AdminBrowserTO rows.
     */
    List<AdminBrowserTO> getUsersAndGroups() throws RemoteException, ExamException;
}
