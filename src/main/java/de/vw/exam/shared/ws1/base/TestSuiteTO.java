package de.vw.exam.shared.ws1.base;

/** The test suite a release configuration belongs to. */
public interface TestSuiteTO extends ModelElementTO {
}
