/*
 * Supplies the domain browser tree. Projects and packages show the inherited children plus model
 * domains, model domains show branches fetched from the server, and other elements use the
 * inherited behaviour. hasChildren answers for configuration objects from a fixed kind table,
 * without a server call. getParent adds a server lookup by full name for model domains whose
 * parent the base class does not return.
 */
package de.vw.exam.client.administration.configuration.ui.view.domainbrowser;

import de.vw.exam.client.common.adapter.ObjectGetChildrenBase;
import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterContentProvider;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.project.ProjectHelperExam;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.project.ProjectHelper;
import de.vw.exam.shared.common.constants.Empty;
import de.vw.exam.shared.ws1.base.BranchTO;
import de.vw.exam.shared.ws1.base.ConfigObjectTO;
import de.vw.exam.shared.ws1.base.ModelDomainTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.ElementKindUtil;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.annotation.Nullable;

/**
 * {@link ITreeContentProvider} for the MC Domain Browser
 */
public class MCDomainBrowserContentProvider extends BrowserWorkbenchAdapterContentProvider {

    /**
     * The filter and the invalid-projects flag are passed unchanged to the base class.
     */
    public MCDomainBrowserContentProvider(Set<ElementKind> filter, boolean includeInvalidProjects) {
        super(filter, includeInvalidProjects);
    }

    @Override
    public Object[] getChildren(Object element) {
        ArrayList<Object> result = new ArrayList<>();
        if (element instanceof ModelDomainTO) {
            // Model domains return early with only their branches, and the inherited children are
            // not consulted for them.
            return getBranches((ModelDomainTO) element);
        }

        Object[] allSuperChildren = super.getChildren(element);
        Collections.addAll(result, allSuperChildren);
        if (element instanceof IProject) {
            IProject project = (IProject) element;
            // A project that is closed or lacks the required nature yields no children at all, so
            // the inherited ones collected above are discarded.
            if (!(ProjectHelper.isOpen(project) && ProjectHelperExam.hasEXAMProjectNature(project))) {
                return Empty.NO_OBJECT;
            }
        }
        if ((element instanceof PackageTO) || (element instanceof IProject)) {
            // Model domains are appended after the inherited children and are restricted to the
            // MODEL_DOMAINS kinds.
            Object[] allMyChildren = new ObjectGetChildrenBase().getMCChildren(element, ElementKindUtil.MODEL_DOMAINS);
            Collections.addAll(result, allMyChildren);
        }
        return result.toArray(new Object[0]);
    }

    @Override
    public boolean hasChildren(Object element) {
        // For configuration objects the answer depends only on the element's class. For example, a
        // BranchTO reports children because it maps to DOMAIN_BASELINE, while other configuration
        // objects report none.
        if (element instanceof ConfigObjectTO) {
            if (getChildrenObjectTypes((ConfigObjectTO) element).size() > 0) {
                return true;
            }
            return false;
        }
        return super.hasChildren(element);
    }

    private static EnumSet<ElementKind> getChildrenObjectTypes(ObjectTO object) {
        if (object instanceof ModelDomainTO) {
            return EnumSet.of(ElementKind.BRANCH);
        }
        if (object instanceof BranchTO) {
            return EnumSet.of(ElementKind.DOMAIN_BASELINE);
        }
        return EnumSet.noneOf(ElementKind.class);
    }

    private Object[] getBranches(ModelDomainTO object) {
        try {
            ExamServer server = ExamServerRepo.INSTANCE.get();
            // A missing or disconnected server gives an empty array instead of an error.
            if ((server != null) && server.isConnected()) {
                List<BranchBrowserTO> result = server.modelcfg().getBranches(object.getId());
                return result.toArray();
            }
        } catch (ExamException | RemoteException e) {
            // Server errors are logged as warnings and the node shows no branches.
            Log.logger(this).warn("Unable to get the children of element '" + object + "'. " + e.getMessage(), e);
        }
        return new Object[0];
    }

    @Override
    public @Nullable Object getParent(Object element) {
        Object parent = super.getParent(element);
        // The fallback runs only when the base class found no parent and the element is a model
        // domain that carries a full name.
        if (parent == null && (element instanceof ModelDomainBrowserTO)) {
            FullnameTO fullname = ((ModelDomainBrowserTO) element).getFullname();
            if (fullname != null) {
                FullnameTO parentName = NameUtil.copy(fullname);
                // Drops the last name part of the copy, so parts [a, b, c] become [a, b], and that
                // shorter name is what gets looked up.
                parentName.getParts().remove(parentName.getParts().size() - 1);
                try {
                    String databaseText = NameUtil.getDatabaseText(parentName);
                    parent = ExamServerRepo.INSTANCE.srv().modeler().findByFullname(databaseText);
                } catch (RemoteException | ExamException e) {
                    // parent stays null if the lookup fails
                }
            }
        }
        return parent;
    }
}
