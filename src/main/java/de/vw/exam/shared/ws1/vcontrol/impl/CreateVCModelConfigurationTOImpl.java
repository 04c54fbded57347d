/*
 * Model-configuration creation request. It holds a group string whose setter reports changes, plus
 * subjects and parent ids as lists created on first get.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;
import de.vw.exam.shared.ws1.vcontrol.CreateVCModelConfigurationTO;

import org.eclipse.emf.common.util.EList;

public class CreateVCModelConfigurationTOImpl extends CreateVCObjectTOImpl implements CreateVCModelConfigurationTO {

    protected String group;

    protected EList<VCAssignedSubjectTO> subjects;

    protected EList<String> parentIds;

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public void setGroup(String v) {
        changed("group", group, group = v);
    }

    @Override
    public EList<VCAssignedSubjectTO> getSubjects() {
        // These lists are created on first access, so the fields stay null until a getter runs;
        // read them through the getters.
        return subjects == null ? subjects = list("subjects") : subjects;
    }

    @Override
    public EList<String> getParentIds() {
        return parentIds == null ? parentIds = list("parentIds") : parentIds;
    }
}
