/*
 * Concrete release configuration; all of its state comes from the abstract base.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.vcontrol.MCReleaseConfigurationTO;

public class MCReleaseConfigurationTOImpl extends MCVersionConfigurationTOImpl implements MCReleaseConfigurationTO {
}
