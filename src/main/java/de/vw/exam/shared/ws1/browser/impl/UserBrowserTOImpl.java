/*
 * Concrete user browser TO: the name comes from NamedTOImpl, and the first and last names are
 * separate fields, both null until set. Each setter notifies adapters through changed().
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.browser.UserBrowserTO;

public class UserBrowserTOImpl extends NamedTOImpl implements UserBrowserTO {

    protected String firstName;

    protected String lastName;

    @Override
    public String getFirstName() {
        return firstName;
    }

    @Override
    public void setFirstName(String v) {
        changed("firstName", firstName, firstName = v);
    }

    @Override
    public String getLastName() {
        return lastName;
    }

    @Override
    public void setLastName(String v) {
        changed("lastName", lastName, lastName = v);
    }
}
