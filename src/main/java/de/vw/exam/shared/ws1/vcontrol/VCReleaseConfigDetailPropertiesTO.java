/*
 * Release-configuration details. Adds the test suite and the lock state, including when it was
 * locked and by whom.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.TestSuiteTO;

import java.util.Date;

public interface VCReleaseConfigDetailPropertiesTO extends VCConfigDetailPropertiesTO {

    TestSuiteTO getTestSuite();

    void setTestSuite(TestSuiteTO testSuite);

    boolean isLocked();

    void setLocked(boolean locked);

    Date getLockedDate();

    void setLockedDate(Date lockedDate);

    String getLockedBy();

    void setLockedBy(String lockedBy);
}
