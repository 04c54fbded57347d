/*
 * Fills each cell of the assigned-users table from a VCAssignedSubjectTO: an icon chosen by the
 * subject's type, and text that is the full name for user subjects and the plain name for any
 * other subject. Cells holding any other element type are left untouched.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.ui.EnumPresentation;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.authorization.devel.UsernameUtil;
import de.vw.exam.shared.ws1.base.AdminObjectTO;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;
import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Label provider of the assigned users and user groups
 */
public class UserGroupLabelProvider extends CellLabelProvider {

    @Override
    public void update(ViewerCell cell) {

        Object element = cell.getElement();

        if (element instanceof VCAssignedSubjectTO) {
            VCAssignedSubjectTO assignee = (VCAssignedSubjectTO) element;
            // The icon is looked up by subject type through EnumPresentation and then loaded
            // through ImageHelper.
            cell.setImage(ImageHelper.getImage(EnumPresentation.getIcon(assignee.getSubject().getType())));

            AdminObjectTO subject = assignee.getSubject();
            if (subject instanceof UserBrowserTO) {
                UserBrowserTO user = (UserBrowserTO) subject;
                cell.setText(UsernameUtil.getFullName(user));
            } else {
                cell.setText(assignee.getSubject().getName());
            }
        }
    }
}
