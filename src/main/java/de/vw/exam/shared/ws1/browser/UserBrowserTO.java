/*
 * Browsable user that adds separate first-name and last-name strings.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.UserTO;

/** A user; its name is the login. */
public interface UserBrowserTO extends UserTO, AdminBrowserTO {

    String getFirstName();

    void setFirstName(String firstName);

    String getLastName();

    void setLastName(String lastName);
}
