/*
 * Concrete group browser TO; only the inherited name and id hold its state.
 */
package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.NamedTOImpl;
import de.vw.exam.shared.ws1.browser.GroupBrowserTO;

public class GroupBrowserTOImpl extends NamedTOImpl implements GroupBrowserTO {
}
