/*
 * Users, groups and baselines use this String-named form.
 */
package de.vw.exam.shared.ws1.base;

/** A transfer object with a plain String name. */
public interface NamedTO extends ObjectTO {

    String getName();

    void setName(String name);
}
