/*
 * Common creation data: a name from NamedTO plus a free-text description.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.NamedTO;

/** What the server needs to create a configuration object. */
public interface CreateVCObjectTO extends NamedTO {

    String getDescription();

    void setDescription(String description);
}
