/*
 * Abstract base for configuration detail properties. It holds five independent fields, each with a
 * getter and a setter that passes the feature name, old value and new value to changed. No setter
 * validates its input, so null encodings, users or dates are stored as given.
 */
package de.vw.exam.shared.ws1.vcontrol.impl;

import de.vw.exam.shared.ws1.base.impl.ObjectTOImpl;
import de.vw.exam.shared.ws1.basetypes.Encoding;
import de.vw.exam.shared.ws1.vcontrol.VCConfigDetailPropertiesTO;

import java.util.Date;

public abstract class VCConfigDetailPropertiesTOImpl extends ObjectTOImpl implements VCConfigDetailPropertiesTO {

    protected Encoding pythonFileEncoding;

    protected String creationBy;

    protected Date creationDate;

    protected String lastWriteBy;

    protected Date lastWriteDate;

    @Override
    public Encoding getPythonFileEncoding() {
        return pythonFileEncoding;
    }

    @Override
    public void setPythonFileEncoding(Encoding v) {
        changed("pythonFileEncoding", pythonFileEncoding, pythonFileEncoding = v);
    }

    @Override
    public String getCreationBy() {
        return creationBy;
    }

    @Override
    public void setCreationBy(String v) {
        changed("creationBy", creationBy, creationBy = v);
    }

    @Override
    public Date getCreationDate() {
        return creationDate;
    }

    @Override
    public void setCreationDate(Date v) {
        // The Date reference is stored as given, so later changes to that Date object also show up
        // here.
        changed("creationDate", creationDate, creationDate = v);
    }

    @Override
    public String getLastWriteBy() {
        return lastWriteBy;
    }

    @Override
    public void setLastWriteBy(String v) {
        changed("lastWriteBy", lastWriteBy, lastWriteBy = v);
    }

    @Override
    public Date getLastWriteDate() {
        return lastWriteDate;
    }

    @Override
    public void setLastWriteDate(Date v) {
        changed("lastWriteDate", lastWriteDate, lastWriteDate = v);
    }
}
