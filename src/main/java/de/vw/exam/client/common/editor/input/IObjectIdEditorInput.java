/*
 * Editor input that carries the id used to load the server object, plus a settable display name.
 */
package de.vw.exam.client.common.editor.input;

import org.eclipse.ui.IEditorInput;

/** Editor input that names the server object to load by its id. */
public interface IObjectIdEditorInput extends IEditorInput {

    String getElementId();

    /** Sets the name {@link #getName()} returns. */
    void setName(String name);
}
