/*
 * Names are NameTO and FullnameTO objects rather than Strings, so this interface cannot be
 * combined with NamedTO, whose getName returns String.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;

/** An element of the model (package, domain, test suite) with a name and a full name. */
public interface ModelElementTO extends ObjectTO {

    NameTO getName();

    void setName(NameTO name);

    FullnameTO getFullname();

    void setFullname(FullnameTO fullname);

    /** The display text of the full name, null without one. */
    String getFullnameText();
}
