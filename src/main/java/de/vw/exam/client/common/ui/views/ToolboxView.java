/*
 * On creation and on every activation of a different editor, the view disposes its tabs and builds
 * new ones from the toolbox extensions whose editorId matches the editor's site id, selecting the
 * first. Selecting a tab deactivates the previous one and points the forwarding selection
 * provider, which the site keeps for the view's life, at the new tab's provider. Closing the shown
 * editor or disposing the view disposes all tabs.
 */
package de.vw.exam.client.common.ui.views;

import de.vw.exam.client.utilities.util.log.Log;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the toolbox tabs registered (extension point toolboxTabs: editorId, class, name) for the
 * active editor, activating the selected tab and deactivating the others; the site's selection is
 * that of the selected tab.
 */
public class ToolboxView extends ViewPart implements IPartListener2 {

	private static final String EXTENSION_POINT = "de.vw.exam.client.administration.configuration.toolboxTabs";

	private CTabFolder folder;
	/**
	 * The editor whose tabs are shown; null when there are none.
	 */
	private IEditorPart editor;
	private final List<BaseToolbox> tabs = new ArrayList<>();
	/**
	 * The selected tab; null while no tabs exist.
	 */
	private BaseToolbox active;
	private final TabSelection selection = new TabSelection();

	/**
	 * The site's selection provider for the view's whole life (the workbench follows only the one set
	 * at creation); it passes on the selection of the active tab.
	 */
	private static final class TabSelection implements ISelectionProvider, ISelectionChangedListener {

		private final ListenerList<ISelectionChangedListener> listeners = new ListenerList<>();
		private ISelectionProvider tab;

		/**
		 * Moves the subscription from the old tab's provider to the new one, then notifies with
		 * the new selection, so listeners see the switch even without a selection event from the
		 * tab.
		 */
		void setTab(ISelectionProvider newTab) {
			if (tab != null) {
				tab.removeSelectionChangedListener(this);
			}
			tab = newTab;
			if (tab != null) {
				tab.addSelectionChangedListener(this);
			}
			selectionChanged(null);
		}

		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			// The incoming event is ignored, which is why null may be passed; listeners always get
			// this provider as source and the current tab's selection.
			SelectionChangedEvent e = new SelectionChangedEvent(this, getSelection());
			for (ISelectionChangedListener l : listeners) {
				l.selectionChanged(e);
			}
		}

		@Override
		public ISelection getSelection() {
			return tab == null ? StructuredSelection.EMPTY : tab.getSelection();
		}

		@Override
		public void setSelection(ISelection sel) {
			if (tab != null) {
				tab.setSelection(sel);
			}
		}

		@Override
		public void addSelectionChangedListener(ISelectionChangedListener l) {
			listeners.add(l);
		}

		@Override
		public void removeSelectionChangedListener(ISelectionChangedListener l) {
			listeners.remove(l);
		}
	}

	@Override
	public void createPartControl(Composite parent) {
		folder = new CTabFolder(parent, SWT.TOP | SWT.FLAT);
		folder.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The item's data is the tab stored by show.
				select((BaseToolbox) e.item.getData());
			}
		});
		getSite().setSelectionProvider(selection);
		getSite().getPage().addPartListener(this);
		// Shows the tabs of the editor already active when the view opens, if any.
		show(getSite().getPage().getActiveEditor());
	}

	/** Replaces the tabs by those registered for the given editor's id. */
	private void show(IEditorPart newEditor) {
		// Reactivating the shown editor keeps its tabs and their state.
		if (newEditor == editor) {
			return;
		}
		disposeTabs();
		editor = newEditor;
		if (editor == null) {
			return;
		}
		String editorId = editor.getSite().getId();
		for (IConfigurationElement ce : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
			// A missing attribute is null and never equals the id, so such extensions are skipped.
			if (!editorId.equals(ce.getAttribute("editorId"))) {
				continue;
			}
			try {
				// A tab whose class cannot be created is logged and left out; the other tabs are
				// still built.
				BaseToolbox tab = (BaseToolbox) ce.createExecutableExtension("class");
				tab.setSite(getViewSite());
				tab.create(folder, editorId);
				CTabItem item = new CTabItem(folder, SWT.NONE);
				item.setText(ce.getAttribute("name"));
				item.setControl(tab.getControl());
				item.setData(tab);
				tabs.add(tab);
			} catch (CoreException e) {
				Log.logger(this).error("Creating the toolbox tab failed", e);
			}
		}
		if (!tabs.isEmpty()) {
			// Selecting programmatically sends no selection event, so select is called directly.
			folder.setSelection(0);
			select(tabs.get(0));
		}
	}

	private void select(BaseToolbox tab) {
		// Reselecting the active tab activates it again without deactivating it.
		if (active != null && active != tab) {
			active.deactivate();
		}
		active = tab;
		// Switched before activate, so the tab's selection is already forwarded when it activates.
		selection.setTab(tab.getSelectionProvider());
		tab.activate();
	}

	private void disposeTabs() {
		for (BaseToolbox tab : tabs) {
			tab.dispose();
		}
		for (CTabItem item : folder.getItems()) {
			item.getControl().dispose();
			item.dispose();
		}
		tabs.clear();
		active = null;
		// a tab's dispose may clear the site's selection provider
		getSite().setSelectionProvider(selection);
		// Detaches from the disposed tab's provider and sends listeners an empty selection.
		selection.setTab(null);
		editor = null;
	}

	@Override
	public void partActivated(IWorkbenchPartReference ref) {
		// Only editors count; activating a view, this one included, keeps the tabs.
		if (ref.getPart(false) instanceof IEditorPart) {
			show((IEditorPart) ref.getPart(false));
		}
	}

	@Override
	public void partClosed(IWorkbenchPartReference ref) {
		// Closing another editor leaves the tabs.
		if (ref.getPart(false) == editor) {
			disposeTabs();
		}
	}

	@Override
	public void setFocus() {
		if (active != null) {
			active.setFocus();
		} else {
			folder.setFocus();
		}
	}

	@Override
	public void dispose() {
		// Stops part events first, so none arrives while the tabs are disposed.
		getSite().getPage().removePartListener(this);
		disposeTabs();
		super.dispose();
	}
}
