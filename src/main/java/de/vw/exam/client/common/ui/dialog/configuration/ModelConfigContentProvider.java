/*
 * Supplies a tree of model configurations for the default EXAM project. For that project it loads
 * all groups and configurations from the server and files each configuration under its group name.
 * Named groups then appear as nodes, and configurations without a group become direct children of
 * the project. Each getChildren or hasChildren call on the project loads from the server again,
 * because nothing is cached.
 */
package de.vw.exam.client.common.ui.dialog.configuration;

import de.vw.exam.client.rpc.api.ModelConfig;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Model configurations of the server's project: its groups, and under each group its configurations;
 * configurations without a group lie directly under the project.
 */
public class ModelConfigContentProvider implements ITreeContentProvider {

    /**
     * Set by inputChanged and cleared by dispose; while it is null, refreshViewer does nothing.
     */
    private Viewer viewer;

    @Override
    public void inputChanged(Viewer newViewer, Object oldInput, Object newInput) {
        viewer = newViewer;
    }

    @Override
    public void dispose() {
        viewer = null;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        return getChildren(inputElement);
    }

    @Override
    public Object[] getChildren(Object element) {
        return getChildrenImpl(element).toArray();
    }

    public List<? extends Object> getChildrenImpl(Object element) {
        // Every IProject goes to getHierarchicalChildren, which gives an empty list unless it
        // equals the default EXAM project.
        if (element instanceof IProject) {
            return getHierarchicalChildren(element);
        }
        if (element instanceof MCModelConfigGroupTO) {
            return ((MCModelConfigGroupTO) element).getConfigs();
        }
        return Collections.emptyList();
    }

    @Override
    public boolean hasChildren(Object element) {
        // Builds the whole children list just to count it, so for the project this is a full
        // server load.
        return getChildrenImpl(element).size() > 0;
    }

    @Override
    public Object getParent(Object element) {
        if (element instanceof IResource) {
            return ((IResource) element).getParent();
        }
        if (element instanceof MCModelConfigGroupTO) {
            // Groups always report the default project as their parent; configurations fall
            // through and report null.
            return ProjectHelperExam.getDefaultEXAMProject();
        }
        return null;
    }

    /** Reloads the viewer's content. */
    public void refreshViewer() {
        if (viewer != null) {
            viewer.refresh();
        }
    }

    /** The named groups, and the configurations without a group, of the project. */
    protected List<? extends Object> getHierarchicalChildren(Object element) {
        List<Object> children = new ArrayList<Object>();
        for (MCModelConfigGroupTO group : loadModelConfigurations(element)) {
            // The empty-named group holds the configurations without a group; it is flattened so
            // they appear next to the named groups.
            if (StringUtil.isEmpty(group.getName())) {
                children.addAll(group.getConfigs());
            } else {
                children.add(group);
            }
        }
        return children;
    }

    /**
     * The groups of the project's model configurations, each filled with its configurations; the
     * configurations without a group are in a group with the empty name. Empty for any other project
     * or when the server fails.
     */
    public static List<MCModelConfigGroupTO> loadModelConfigurations(Object element) {
        Map<String, MCModelConfigGroupTO> groups = new LinkedHashMap<String, MCModelConfigGroupTO>();
        // Only the default project has configurations; null or any other element returns an empty
        // list without a server call.
        if (element == null || !element.equals(ProjectHelperExam.getDefaultEXAMProject())) {
            return new ArrayList<MCModelConfigGroupTO>();
        }
        try {
            ModelConfig modelcfg = ExamServerRepo.INSTANCE.srv().modelcfg();
            for (MCModelConfigGroupTO group : modelcfg.getModelConfigGroups()) {
                // Fresh empty groups are created first, in the server's order, so the
                // LinkedHashMap keeps that order and lists groups even when they have no
                // configurations; a repeated name keeps its first position but maps to a new empty
                // group.
                groups.put(group.getName(), createGroup(group.getName()));
            }
            for (ModelConfigBrowserTO config : modelcfg.getModelConfigs()) {
                // A null group name files the configuration under the empty name, which becomes
                // the flattened ungrouped entry.
                String name = config.getGroup() == null ? "" : config.getGroup();
                // A group the server did not list is created on demand and appended after the
                // listed ones: groups [A] and configurations in B and in no group give A, B, then
                // the empty-named group.
                groups.computeIfAbsent(name, ModelConfigContentProvider::createGroup).getConfigs().add(config);
            }
        } catch (RemoteException | ExamException e) {
            // The error is logged and the groups built so far are returned, so a failure in
            // getModelConfigs still leaves the listed groups, empty or partly filled.
            Log.logger(ModelConfigContentProvider.class).error("Loading the model configurations failed. " + e.getMessage(), e);
        }
        return new ArrayList<MCModelConfigGroupTO>(groups.values());
    }

    private static MCModelConfigGroupTO createGroup(String name) {
        MCModelConfigGroupTO group = VersionControlMeta.FACTORY.createMCModelConfigGroupTO();
        group.setName(name);
        return group;
    }
}
