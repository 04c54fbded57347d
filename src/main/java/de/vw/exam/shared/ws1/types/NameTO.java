/*
 * Name contract: an ordered list of string parts, plus a text form derived from them.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.base.ObjectTO;

import org.eclipse.emf.common.util.EList;

/** A name made of parts; a simple name has one part. */
public interface NameTO extends ObjectTO {

    EList<String> getParts();

    /** The parts joined by ".". */
    String getDisplayText();
}
