/*
 * Adapts a DecoratingLabelProvider to column viewers. Text, image, font and colours come from the
 * decorating provider, and tooltips come from its wrapped provider when that is a
 * CellLabelProvider. Change events from the delegate are passed on as this provider's own, with
 * their elements mapped to the instances the viewer shows. Disposing this provider also disposes
 * the delegate, so this provider owns it.
 */
package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerColumn;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Widget;

/**
 * A cell label provider showing the decorated labels of a {@link DecoratingLabelProvider}, with the
 * tooltips of its wrapped provider.
 */
public class DecoratingCellLabelProvider extends ColumnLabelProvider {

    private final DecoratingLabelProvider delegate;

    /**
     * Known only after initialize; until then, events are passed on with their elements unmapped.
     */
    private ColumnViewer viewer;

    public DecoratingCellLabelProvider(DecoratingLabelProvider delegate) {
        this.delegate = delegate;
        // Decorations computed later reach the viewer through this provider. A late decoration names
        // the equal object it was computed for, maybe another view's: the viewer keeps the one it shows.
        delegate.addListener(event -> fireLabelProviderChanged(
                new LabelProviderChangedEvent(this, viewer == null ? event.getElements() : shown(viewer, event.getElements()))));
    }

    /** The elements, each replaced by the equal one the viewer shows, if it shows one; null stays null. */
    public static Object[] shown(StructuredViewer viewer, Object[] elements) {
        // A clone, so the delegate's event array stays unchanged; a null array, which means all
        // labels changed, stays null.
        Object[] shown = elements == null ? null : elements.clone();
        for (int i = 0; shown != null && i < shown.length; i++) {
            Widget item = viewer.testFindItem(shown[i]);
            // An element the viewer has no item for, or whose item holds no data, is kept as
            // received; an equal but different instance the viewer shows replaces it.
            shown[i] = item == null || item.getData() == null ? shown[i] : item.getData();
        }
        return shown;
    }

    @Override
    protected void initialize(ColumnViewer columnViewer, ViewerColumn column) {
        super.initialize(columnViewer, column);
        // Kept so that later delegate events can be mapped to this viewer's elements.
        viewer = columnViewer;
    }

    @Override
    public String getText(Object element) {
        return delegate.getText(element);
    }

    @Override
    public Image getImage(Object element) {
        return delegate.getImage(element);
    }

    @Override
    public Font getFont(Object element) {
        return delegate.getFont(element);
    }

    @Override
    public Color getForeground(Object element) {
        return delegate.getForeground(element);
    }

    @Override
    public Color getBackground(Object element) {
        return delegate.getBackground(element);
    }

    @Override
    public String getToolTipText(Object element) {
        // No tooltip unless the wrapped provider is a CellLabelProvider.
        return delegate.getLabelProvider() instanceof CellLabelProvider
                ? ((CellLabelProvider) delegate.getLabelProvider()).getToolTipText(element)
                : null;
    }

    @Override
    public boolean useNativeToolTip(Object object) {
        return delegate.getLabelProvider() instanceof CellLabelProvider
                && ((CellLabelProvider) delegate.getLabelProvider()).useNativeToolTip(object);
    }

    @Override
    public void dispose() {
        // The delegate is disposed together with this provider, so it must not also serve another
        // viewer that is still in use.
        delegate.dispose();
        super.dispose();
    }
}
