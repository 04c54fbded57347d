package de.vw.exam.shared.ws1.base;

/** The baseline of a release configuration's line. */
public interface ReleaseBaselineTO extends DomainRefBaselineTO {
}
