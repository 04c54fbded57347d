/*
 * Configuration contract that is both named and a ConfigurationTO, and exposes its lines as a
 * mutable list.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ConfigurationTO;
import de.vw.exam.shared.ws1.base.NamedTO;

import org.eclipse.emf.common.util.EList;

/** A configuration with its lines, as the editor edits it. */
public interface MCVersionConfigurationTO extends ConfigurationTO, NamedTO {

    EList<MCConfigLineTO> getLines();
}
