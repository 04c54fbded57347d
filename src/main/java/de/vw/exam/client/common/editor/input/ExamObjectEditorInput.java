/*
 * Identifies editor content by a server object's id and carries a changeable display name. equals
 * and hashCode use only the id, so the workbench finds the open editor for the same object and
 * reuses it even after the name has changed.
 */
package de.vw.exam.client.common.editor.input;

import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.shared.ws1.base.ObjectTO;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IPersistableElement;

/** Editor input of a server object; inputs of the same object id are equal. */
public class ExamObjectEditorInput implements IObjectIdEditorInput {

    private final String id;
    /**
     * Not final: setName updates it, and getName and the tooltip then show the new text.
     */
    private String name;

    public ExamObjectEditorInput(ObjectTO object) {
        this.id = object.getId();
        this.name = object.getNameText();
    }

    @Override
    public String getElementId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean exists() {
        // False keeps the input out of the workbench's recently opened list.
        return false;
    }

    @Override
    public ImageDescriptor getImageDescriptor() {
        return ImageHelper.getImageDescriptor(ImageConstants.MODEL_CONFIG);
    }

    @Override
    public IPersistableElement getPersistable() {
        // Null means the editor is not reopened when the workbench restarts.
        return null;
    }

    @Override
    public String getToolTipText() {
        return name;
    }

    @Override
    public <T> T getAdapter(Class<T> adapter) {
        return null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ExamObjectEditorInput && Objects.equals(id, ((ExamObjectEditorInput) obj).id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
