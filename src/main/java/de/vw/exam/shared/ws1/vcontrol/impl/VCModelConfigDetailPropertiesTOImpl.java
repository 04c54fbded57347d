/*
 * Model-configuration detail properties. Adds to the base fields whether the encoding is
 * inherited, a group, all group names and a writable flag. Scalar setters report through changed,
 * while allGroups is a list created on first access.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.VCModelConfigDetailPropertiesTO;

import org.eclipse.emf.common.util.EList;

public class VCModelConfigDetailPropertiesTOImpl extends VCConfigDetailPropertiesTOImpl
        implements VCModelConfigDetailPropertiesTO {

    protected boolean pythonFileEncodingInherited;

    protected String group;

    protected EList<String> allGroups;

    protected boolean writable;

    @Override
    public boolean isPythonFileEncodingInherited() {
        return pythonFileEncodingInherited;
    }

    @Override
    public void setPythonFileEncodingInherited(boolean v) {
        changed("pythonFileEncodingInherited", pythonFileEncodingInherited, pythonFileEncodingInherited = v);
    }

    @Override
    public String getGroup() {
        return group;
    }

    @Override
    public void setGroup(String v) {
        // group is stored independently of allGroups; nothing here checks that it is one of them.
        changed("group", group, group = v);
    }

    @Override
    public EList<String> getAllGroups() {
        // Created on the first call and returned as the same instance afterwards.
        return allGroups == null ? allGroups = list("allGroups") : allGroups;
    }

    @Override
    public boolean isWritable() {
        return writable;
    }

    @Override
    public void setWritable(boolean v) {
        changed("writable", writable, writable = v);
    }
}
