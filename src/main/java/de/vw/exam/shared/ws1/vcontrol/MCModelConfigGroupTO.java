/*
 * Named group whose configurations are held as browser entries in a list.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.NamedTO;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;

import org.eclipse.emf.common.util.EList;

/** A group of model configurations; its id is its name. */
public interface MCModelConfigGroupTO extends NamedTO {

    EList<ModelConfigBrowserTO> getConfigs();
}
