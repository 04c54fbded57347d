/*
 * Label provider for a viewer column whose values come from observable maps keyed by element. From
 * construction until dispose it listens to every map and turns each map change into a
 * label-changed event for only the changed keys, so the viewer redraws just those rows.
 */
package de.vw.exam.client.common.editor;

import org.eclipse.core.databinding.observable.map.IMapChangeListener;
import org.eclipse.core.databinding.observable.map.IObservableMap;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;

/**
 * Column label provider over observable attribute maps: a change of an element's attribute
 * updates its cell. The text defaults to the element's value in the first map.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ObservableMapColumnLabelProvider extends ColumnLabelProvider {

    protected final IObservableMap[] attributeMaps;

    // The changed keys are the elements whose cells must be redrawn.
    private final IMapChangeListener mapChangeListener = event -> fireLabelProviderChanged(
            new LabelProviderChangedEvent(ObservableMapColumnLabelProvider.this, event.diff.getChangedKeys().toArray()));

    public ObservableMapColumnLabelProvider(IObservableMap[] attributeMaps) {
        this.attributeMaps = attributeMaps;
        for (IObservableMap map : attributeMaps) {
            map.addMapChangeListener(mapChangeListener);
        }
    }

    @Override
    public String getText(Object element) {
        Object value = attributeMaps.length > 0 ? attributeMaps[0].get(element) : null;
        // When there are no maps, or the element has no value, the cell is empty rather than
        // showing "null".
        return value == null ? "" : value.toString();
    }

    @Override
    public void dispose() {
        // Removing the listener stops the maps from notifying a disposed provider.
        for (IObservableMap map : attributeMaps) {
            map.removeMapChangeListener(mapChangeListener);
        }
        super.dispose();
    }
}
