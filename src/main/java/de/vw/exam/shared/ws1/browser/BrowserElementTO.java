/*
 * Model element shown in a browser, with a writable flag.
 */
package de.vw.exam.shared.ws1.browser;

import de.vw.exam.shared.ws1.base.ModelElementTO;

public interface BrowserElementTO extends ModelElementTO, BrowserObjectTO {

    boolean isWritable();

    void setWritable(boolean writable);
}
