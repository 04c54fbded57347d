/*
 * Refreshes the tree viewer of the active part when that part is the model or the release
 * configuration browser view; any other active part is left unchanged. updateElement sets both the
 * menu text and the tooltip to the same word.
 */
package de.vw.exam.client.administration.configuration.ui.command;

import de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.ModelConfigBrowserView;
import de.vw.exam.client.administration.configuration.ui.view.releaseconfigbrowser.ReleaseConfigBrowserView;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.menus.UIElement;

/** Command to reload (refresh) the selected browser tree */
public class RefreshConfigBrowser extends AbstractHandler implements IElementUpdater {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		// find the currently active viewer, depending on type of view
		IWorkbenchPart part = HandlerUtil.getActivePartChecked(event);

		if (part instanceof ModelConfigBrowserView) {
			TreeViewer viewer = ((ModelConfigBrowserView) part).getViewer();
			// A full refresh reloads the whole tree from the viewer's content provider, not just
			// the selected nodes.
			viewer.refresh();
		} else if (part instanceof ReleaseConfigBrowserView) {
			TreeViewer viewer = ((ReleaseConfigBrowserView) part).getViewer();
			viewer.refresh();
		}
		return null;
	}

	@Override
	public void updateElement(UIElement element, Map parameters) {
		element.setText("Refresh");
		element.setTooltip("Refresh");
	}

}
