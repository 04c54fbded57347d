/*
 * Handles drops in the model configuration browser. validateDrop runs first and remembers whether
 * the hovered target is a group or a project. performDrop then reads that field and either moves
 * each dropped configuration into the group or clears its group, sends the changes to the server
 * and refreshes the view. Only selections made up entirely of model configurations, carried by the
 * local selection transfer, are accepted.
 */
package de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser;

import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.common.util.StringUtil;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCModelConfigGroupTO;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

public class ModelConfigBrowserDropTargetAdapter extends ViewerDropAdapter {

    private ModelConfigBrowserView view;
    /**
     * Set by validateDrop and read by performDrop. A group means assign; null means a project was
     * hit and groups are cleared.
     */
    private MCModelConfigGroupTO groupDropTarget;

    protected ModelConfigBrowserDropTargetAdapter(Viewer viewer, ModelConfigBrowserView view) {
        super(viewer);
        this.view = view;
    }

    public boolean performDrop(Object data) {
        List<ModelConfigBrowserTO> configs = new ArrayList<ModelConfigBrowserTO>();
        if (data instanceof IStructuredSelection) {
            for (Object o : ((IStructuredSelection) data).toList()) {
                if (o instanceof ModelConfigBrowserTO) {
                    configs.add((ModelConfigBrowserTO) o);
                }
            }
            // Uses the target remembered by the last validateDrop call, not anything taken from
            // the dropped data.
            if (groupDropTarget != null) {
                changeGroupNames(configs);
            } else {
                removeGroupNames(configs);
            }
            view.refresh();
            // Reports success for any structured selection, even one holding no model
            // configurations.
            return true;
        }
        return false;
    }

    public boolean validateDrop(Object target, int operation, TransferData transferType) {

        if (target instanceof MCModelConfigGroupTO) {
            this.groupDropTarget = (MCModelConfigGroupTO) target;
            return isValidLocation(getCurrentLocation());
        } else if (target instanceof IProject) {
            this.groupDropTarget = null;
            return isValidLocation(getCurrentLocation());
        }
        return false;
    }

    /**
     * Accepts the four drop locations (before, after, on, none) only; any other value refuses the
     * drop.
     */
    private boolean isValidLocation(int location) {
        switch (location) {
        case LOCATION_BEFORE:
        case LOCATION_AFTER:
        case LOCATION_ON:
        case LOCATION_NONE:
            // Even at a valid location, the drop also needs the transfer type and selection check
            // in isValid.
            return isValid(getCurrentEvent());
        default:
            return false;
        }
    }

    private void changeGroupNames(List<ModelConfigBrowserTO> configs) {
        for (ModelConfigBrowserTO config : configs) {
            // Every dropped configuration is sent, even one that is already in this group.
            config.setGroup(groupDropTarget.getName());
        }
        updateGroupAssignments(configs);
    }

    private static boolean isValid(DropTargetEvent event) {
        if (!LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
            return false;
        }

        Object data = LocalSelectionTransfer.getTransfer().getSelection();
        // An empty selection passes this loop and is accepted.
        for (Object element : ((IStructuredSelection) data).toArray()) {
            if (!(element instanceof ModelConfigBrowserTO)) {
                return false;
            }
        }
        return true;
    }

    private static void removeGroupNames(List<ModelConfigBrowserTO> configs) {
        List<ModelConfigBrowserTO> toUpdate = new ArrayList<ModelConfigBrowserTO>();
        for (ModelConfigBrowserTO to : configs) {
            // Only configurations that had a group are cleared and sent. For example, dropping two
            // configs with groups "A" and empty sends just the first.
            if (!StringUtil.isEmpty(to.getGroup())) {
                to.setGroup("");
                toUpdate.add(to);
            }
        }
        updateGroupAssignments(toUpdate);
    }

    private static void updateGroupAssignments(List<ModelConfigBrowserTO> configs) {
        try {
            ExamServerRepo.INSTANCE.get().modelcfg().updateGroupAssignment(configs);
        } catch (Exception e) {
            // Any failure is only logged, and the group already set on the local objects is not
            // reverted.
            Log.logger(ModelConfigBrowserDropTargetAdapter.class).error("Error while persisting groupnames", e);
        }
    }
}
