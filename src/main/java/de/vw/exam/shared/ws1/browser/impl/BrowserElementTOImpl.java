package de.vw.exam.shared.ws1.browser.impl;

import de.vw.exam.shared.ws1.base.impl.ModelElementTOImpl;
import de.vw.exam.shared.ws1.browser.BrowserElementTO;

public class BrowserElementTOImpl extends ModelElementTOImpl implements BrowserElementTO {

    protected boolean writable;

    @Override
    public boolean isWritable() {
        return writable;
    }

    @Override
    public void setWritable(boolean v) {
        changed("writable", writable, writable = v);
    }
}
