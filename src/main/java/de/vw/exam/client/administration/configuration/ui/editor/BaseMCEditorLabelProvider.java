/*
 * Colours rows of the model configuration editor's table by where a line's baseline comes from.
 * Subclasses supply the text and images on top of the observable-map column provider.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.common.editor.ObservableMapColumnLabelProvider;
import de.vw.exam.client.utilities.util.color.ColorHelper;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.swt.graphics.Color;

/** Base label provider of the model configuration editor. */
public abstract class BaseMCEditorLabelProvider extends ObservableMapColumnLabelProvider {

    public BaseMCEditorLabelProvider(final IObservableMap[] attributeMaps) {
        super(attributeMaps);
    }

    @Override
    public Color getBackground(final Object element) {
        // Only configuration lines are coloured; any other element keeps the viewer's default
        // background.
        if (!(element instanceof MCConfigLineTO)) {
            return null;
        }

        MCConfigLineTO lineTO = (MCConfigLineTO) element;
        Color bckGround = null;

        // For example, a line with both its own and an inherited baseline is brown, and a line
        // with only an inherited baseline is grey. A line with only its own baseline, or none,
        // falls through to null.
        if (lineTO.getBaseline() != null && lineTO.getInheritedBaseline() != null) {
            // Both baseline and inherited baseline exist: BROWN
            bckGround = ColorHelper.get("COLOR_BROWN");
        } else if (lineTO.getBaseline() == null && lineTO.getInheritedBaseline() != null) {
            // Only inherited baseline exists: GREY
            bckGround = ColorHelper.get("COLOR_GREY");
        }

        return bckGround;
    }
}
