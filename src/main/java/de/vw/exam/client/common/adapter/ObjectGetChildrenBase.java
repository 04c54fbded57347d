/*
 * Loads children from the server's modeler and filters them by element kind in two ways, both
 * through select: getMCChildren keeps the given kinds, and getChildren drops them. A package is
 * queried by its id; any other element asks for the top level with a null parent id.
 */
package de.vw.exam.client.common.adapter;

import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.PackageTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Loads the children of the project (its packages) and of packages (their model domains) from the server. */
public class ObjectGetChildrenBase {

    /** The children of a project or package whose kind is in kinds. */
    public Object[] getMCChildren(Object element, Set<ElementKind> kinds) {
        return select(element, kinds, true);
    }

    /** The children of a project or package whose kind is not in hiddenKinds. */
    public Object[] getChildren(Object element, Set<ElementKind> hiddenKinds) {
        return select(element, hiddenKinds, false);
    }

    private Object[] select(Object element, Set<ElementKind> kinds, boolean keepKinds) {
        // Without a server there are no children, and the tree shows nothing rather than failing.
        ExamServer server = ExamServerRepo.INSTANCE.getSafe();
        if (server == null) {
            return IFilteredWorkbenchAdapter.NO_CHILDREN;
        }
        try {
            String parentId = element instanceof PackageTO ? ((PackageTO) element).getId() : null;
            List<Object> result = new ArrayList<>();
            for (ObjectTO child : server.modeler().getChildren(parentId)) {
                // One test serves both modes. For a LIBRARY child with kinds {LIBRARY}, contains
                // is true, so the child is kept when keepKinds is true and dropped when it is
                // false.
                if (kinds.contains(child.getType()) == keepKinds) {
                    result.add(child);
                }
            }
            return result.toArray();
        } catch (RemoteException | ExamException e) {
            // A remote failure is logged and shows as no children, so a tree refresh does not
            // throw.
            Log.logger(this).warn("Unable to get the children of element '" + element + "'. " + e.getMessage(), e);
            return IFilteredWorkbenchAdapter.NO_CHILDREN;
        }
    }
}
