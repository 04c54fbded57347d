package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ObjectTO;

/** An object a browser view shows. */
public interface BrowserObjectTO extends ObjectTO {
}
