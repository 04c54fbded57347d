/*
 * Model-configuration details. Adds whether the encoding is inherited, the configuration's group,
 * the list of all group names, and a writable flag.
 */
package de.vw.exam.shared.ws1.vcontrol;

import org.eclipse.emf.common.util.EList;

public interface VCModelConfigDetailPropertiesTO extends VCConfigDetailPropertiesTO {

    boolean isPythonFileEncodingInherited();

    void setPythonFileEncodingInherited(boolean pythonFileEncodingInherited);

    String getGroup();

    void setGroup(String group);

    /** The names of all groups. */
    EList<String> getAllGroups();

    boolean isWritable();

    void setWritable(boolean writable);
}
