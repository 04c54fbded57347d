/*
 * Combines the versioned and release configuration contracts and adds nothing of its own.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;

public interface MCReleaseConfigurationTO extends MCVersionConfigurationTO, ReleaseConfigurationTO {
}
