/*
 * Multi-selection dialog that offers the server's users and groups. The constructor loads the full
 * list from the server on the calling thread, drops the excluded ids, marks the preselected ones,
 * and labels each entry with its name and kind icon. After the dialog closes, getSelectedObjects
 * returns the chosen entries as transfer objects.
 */
package de.vw.exam.client.common.ui.authorization;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;
import de.vw.exam.shared.ws1.browser.AdminBrowserTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Lets the user pick users and groups of the server, leaving out the excluded ids.
 */
public class SelectUserOrGroupDialog extends ElementListSelectionDialog {

    /**
     * @param preselectedIds ids of the subjects selected at start
     * @param objectKind kind of the object the subjects are assigned to
     * @param ownerKind kind of the object holding the rights
     * @param excludedIds ids of the subjects not offered
     */
    public SelectUserOrGroupDialog(Shell shell, List<String> preselectedIds, ElementKind objectKind,
            ElementKind ownerKind, Set<String> excludedIds) {
        super(shell, new LabelProvider() {
            @Override
            public String getText(Object element) {
                // Every element is an AdminBrowserTO, because only those are passed to setElements
                // below.
                AdminBrowserTO subject = (AdminBrowserTO) element;
                // A user appears as their full name followed by the account name in parentheses; a
                // group appears by name only.
                return subject instanceof UserBrowserTO
                        ? UsernameUtil.getFullName((UserBrowserTO) subject) + " (" + subject.getName() + ")"
                        : subject.getName();
            }

            @Override
            public Image getImage(Object element) {
                return ImageHelper.getImage(EnumPresentation.getIcon(((AdminBrowserTO) element).getType()));
            }
        });
        setTitle("Select Users or Groups");
        setMessage("Users and groups to assign to the " + EnumPresentationUtil.getEnglishText(objectKind) + ":");
        setMultipleSelection(true);
        List<AdminBrowserTO> offered = new ArrayList<AdminBrowserTO>();
        List<AdminBrowserTO> preselected = new ArrayList<AdminBrowserTO>();
        try {
            for (AdminBrowserTO subject : ExamServerRepo.INSTANCE.srv().modelcfg().getUsersAndGroups()) {
                // Exclusion is tested first, so an id that is both excluded and preselected is
                // neither offered nor selected; preselectedIds and excludedIds must not be null.
                if (!excludedIds.contains(subject.getId())) {
                    offered.add(subject);
                    if (preselectedIds.contains(subject.getId())) {
                        preselected.add(subject);
                    }
                }
            }
        } catch (RemoteException | ExamException e) {
            // On a server error the failure is logged, and the dialog opens with whatever was
            // collected before it, possibly an empty list.
            Log.logger(this).error("Loading the users and groups failed. " + e.getMessage(), e);
        }
        setElements(offered.toArray());
        // Only offered subjects can be preselected; preselected ids that the server did not return
        // are silently dropped.
        setInitialElementSelections(preselected);
    }

    /** The chosen users and groups; empty after cancel. */
    public List<AdminBrowserTO> getSelectedObjects() {
        List<AdminBrowserTO> result = new ArrayList<AdminBrowserTO>();
        Object[] chosen = getResult();
        // getResult is null when the dialog was cancelled.
        if (chosen != null) {
            for (Object o : chosen) {
                result.add((AdminBrowserTO) o);
            }
        }
        return result;
    }
}
