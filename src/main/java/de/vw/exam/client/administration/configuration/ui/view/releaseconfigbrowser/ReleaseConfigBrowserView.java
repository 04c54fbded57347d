/*
 * Shows release configurations in a browser tree with a quick-search bar beneath it. The view
 * registers for object change notifications when constructed and unregisters in dispose. Each
 * create, delete or modify event for a release configuration reloads the whole viewer, and events
 * for other objects are ignored. Search hits of the release-configuration kind are revealed in
 * this tree through showInBrowser.
 */
package de.vw.exam.client.administration.configuration.ui.view.releaseconfigbrowser;

import de.vw.exam.client.common.browser.BasicBrowserView;
import de.vw.exam.client.common.ui.browser.BrowserViewComparator;
import de.vw.exam.client.common.ui.provider.ReleaseConfigContentProvider;
import de.vw.exam.client.common.ui.search.QuickSearchBar;
import de.vw.exam.client.common.ui.search.QuickSearchConfigUpdateResultJob;
import de.vw.exam.client.common.ui.search.QuickSearchListener;
import de.vw.exam.client.rpc.api.notifications.IObjectChangedListener;
import de.vw.exam.client.rpc.api.notifications.ObjectChangedNotifier;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.base.ReleaseConfigurationTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Browser view that shows release configurations.
 */
public class ReleaseConfigBrowserView extends BasicBrowserView implements IObjectChangedListener {

	/** Search bar that searches this view for release configurations. */
	protected QuickSearchBar searchBar;

	/**
	 * Constructor
	 */
	public ReleaseConfigBrowserView() {
		// Paired with the removal in dispose; without it the notifier would keep calling a closed
		// view.
		ObjectChangedNotifier.addObjectChangedListener(this);
	}

	/** {@inheritDoc} */
	@Override
	public void createPartControl(final Composite parent) {
		// The one-column grid is set before super creates the tree, so the tree and the search bar
		// stack vertically.
		parent.setLayout(new GridLayout(1, true));
		super.createPartControl(parent);
		this.getViewer().setComparator(new BrowserViewComparator());
		// The tree takes all spare space, while the search bar below takes width only.
		this.getViewer().getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		this.searchBar = new QuickSearchBar(parent, this.getSite(), SWT.BORDER);
		this.searchBar.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, false));
		// Limits search results to release configurations.
		this.searchBar.setElementKinds(ElementKind.RELEASE_CONFIGURATION.getSingleton());
		this.searchBar.setUpdateResultJob(QuickSearchConfigUpdateResultJob.class);
		this.searchBar.addQuickSearchListener(new QuickSearchListener() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void onSelected(final BrowserObjectTO e) {
				// A chosen hit is revealed in this view's tree through showInBrowser.
				ReleaseConfigBrowserView.this.showInBrowser(e);
			}

		});

	}

	/** {@inheritDoc} */
	@Override
	protected List<String> getDecorationContext() {
		// No decoration context: each call returns a fresh empty list.
		return new ArrayList<String>();
	}

	/** {@inheritDoc} */
	@Override
	public void objectCreated(final ObjectTO object) {
		// The reload covers the whole tree, not just the changed object.
		if (object instanceof ReleaseConfigurationTO) {
			this.refreshViewer();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void objectDeleted(final ObjectTO object) {
		if (object instanceof ReleaseConfigurationTO) {
			this.refreshViewer();
		}
	}

	/** {@inheritDoc} */
	@Override
	public void objectModified(final ObjectTO object) {
		if (object instanceof ReleaseConfigurationTO) {
			this.refreshViewer();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected IContentProvider getContentProvider() {
		// Tree content comes from a release configuration provider given the PACKAGE kind and a
		// true flag, whose meaning that provider defines.
		return new ReleaseConfigContentProvider(EnumSet.of(ElementKind.PACKAGE), true);
	}

	/** {@inheritDoc} */
	@Override
	public void dispose() {
		ObjectChangedNotifier.removeObjectChangedListener(this);
		super.dispose();
	}

	/** {@inheritDoc} */
	@Override
	public String getContributorId() {
		// The view reports this fixed id as its contributor id, and contributions registered for
		// it match only on the exact string.
		return "de.vw.exam.client.properties.domainbrowser";
	}

}
