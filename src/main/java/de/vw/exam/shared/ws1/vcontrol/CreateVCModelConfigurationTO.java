/*
 * Creation request for a model configuration: its group, its assigned subjects and its parent ids,
 * the last two held as lists.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.properties.VCAssignedSubjectTO;

import org.eclipse.emf.common.util.EList;

public interface CreateVCModelConfigurationTO extends CreateVCObjectTO {

    String getGroup();

    void setGroup(String group);

    EList<VCAssignedSubjectTO> getSubjects();

    EList<String> getParentIds();
}
