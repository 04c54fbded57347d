/*
 * A versioned configuration that also records whether it can be edited and what its lock version
 * is.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ModelConfigurationTO;

public interface MCModelConfigurationTO extends MCVersionConfigurationTO, ModelConfigurationTO {

    boolean isCanEdit();

    void setCanEdit(boolean canEdit);

    /** The version the server checks on save. */
    int getLockVersion();

    void setLockVersion(int lockVersion);
}
