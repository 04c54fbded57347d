/*
 * Concrete test suite TO; it inherits all state from ModelElementTOImpl.
 */
package de.vw.exam.shared.ws1.base.impl;

import de.vw.exam.shared.ws1.base.TestSuiteTO;

public class TestSuiteTOImpl extends ModelElementTOImpl implements TestSuiteTO {
}
