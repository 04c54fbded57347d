/*
 * Release-configuration detail properties. Adds the test suite and the lock details to the base
 * fields, each with a setter that reports the feature name, old value and new value to changed.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.TestSuiteTO;
import de.vw.exam.shared.ws1.vcontrol.VCReleaseConfigDetailPropertiesTO;

import java.util.Date;

public class VCReleaseConfigDetailPropertiesTOImpl extends VCConfigDetailPropertiesTOImpl
        implements VCReleaseConfigDetailPropertiesTO {

    protected TestSuiteTO testSuite;

    protected boolean locked;

    protected Date lockedDate;

    protected String lockedBy;

    @Override
    public TestSuiteTO getTestSuite() {
        return testSuite;
    }

    @Override
    public void setTestSuite(TestSuiteTO v) {
        changed("testSuite", testSuite, testSuite = v);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean v) {
        // locked, lockedDate and lockedBy are set independently, so setting locked to false does
        // not clear the date or the user.
        changed("locked", locked, locked = v);
    }

    @Override
    public Date getLockedDate() {
        return lockedDate;
    }

    @Override
    public void setLockedDate(Date v) {
        // The Date reference is kept as passed, not copied.
        changed("lockedDate", lockedDate, lockedDate = v);
    }

    @Override
    public String getLockedBy() {
        return lockedBy;
    }

    @Override
    public void setLockedBy(String v) {
        changed("lockedBy", lockedBy, lockedBy = v);
    }
}
