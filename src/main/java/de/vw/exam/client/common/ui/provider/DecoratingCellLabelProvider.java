package de.vw.exam.client.common.ui.provider;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.LabelProviderChangedEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * A cell label provider showing the decorated labels of a {@link DecoratingLabelProvider}, with the
 * tooltips of its wrapped provider.
 */
public class DecoratingCellLabelProvider extends ColumnLabelProvider {

    private final DecoratingLabelProvider delegate;

    public DecoratingCellLabelProvider(DecoratingLabelProvider delegate) {
        this.delegate = delegate;
        // Decorations computed later reach the viewer through this provider.
        delegate.addListener(event -> fireLabelProviderChanged(new LabelProviderChangedEvent(this, event.getElements())));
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
        delegate.dispose();
        super.dispose();
    }
}
