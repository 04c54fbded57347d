/*
 * Detail properties shared by configurations: the file encoding, plus who created the
 * configuration, who last wrote it and when. Each is an independent getter and setter pair, and
 * the model and release variants extend this contract.
 */
package de.vw.exam.shared.ws1.vcontrol;

import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.Encoding;

import java.util.Date;

/** The details of the configuration whose id this has. */
public interface VCConfigDetailPropertiesTO extends ObjectTO {

    Encoding getPythonFileEncoding();

    void setPythonFileEncoding(Encoding pythonFileEncoding);

    String getCreationBy();

    void setCreationBy(String creationBy);

    Date getCreationDate();

    void setCreationDate(Date creationDate);

    String getLastWriteBy();

    void setLastWriteBy(String lastWriteBy);

    Date getLastWriteDate();

    void setLastWriteDate(Date lastWriteDate);
}
