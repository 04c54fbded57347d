/*
 * Builds the initial layout of the configuration perspective around the editor area. Two browser
 * views share a left folder, a domain browser sits below them, the property sheet goes under the
 * editor area and a toolbox to its right. Folder order matters because CENTER_LEFT is placed
 * relative to TOP_LEFT, which must already exist. Closability is then set per view.
 */
package de.vw.exam.client.administration.configuration.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewLayout;

public class ConfigPerspective implements IPerspectiveFactory {

	private static final String TOP_LEFT = "top_left";
	private static final String TOP_RIGHT = "top_right";
	private static final String CENTER_LEFT = "center_left";
	private static final String BOTTOM = "bottom";

	public void createInitialLayout(IPageLayout layout) {

		String editorArea = layout.getEditorArea();
		layout.setEditorAreaVisible(true);

		// The ratio is the share taken by the part on the left or top of the split, so this folder
		// gets a quarter of the width beside the editor area.
		IFolderLayout top = layout.createFolder(TOP_LEFT, IPageLayout.LEFT,
				0.25f, editorArea);
		top.addView("view.admin.configPerspective.modelConfigBrowser");
		top.addView("view.admin.configPerspective.releaseConfigBrowser");

		// The placeholder reserves a slot in this folder for the type hierarchy view without
		// opening it.
		top.addPlaceholder("view.modeler.typehierarchy.nonRestricted");

		IFolderLayout middle = layout.createFolder(CENTER_LEFT,
				IPageLayout.BOTTOM, 0.5f, TOP_LEFT);
		middle.addView("view.admin.configPerspective.domainBrowser");

		IFolderLayout bottom = layout.createFolder(BOTTOM,
				IPageLayout.BOTTOM, 0.5f, editorArea);
		bottom.addView(IPageLayout.ID_PROP_SHEET);

		// With 0.75 the editor area keeps three quarters of the width and the toolbox gets the
		// right quarter.
		IFolderLayout right = layout.createFolder(TOP_RIGHT,
				IPageLayout.RIGHT, 0.75f, editorArea);
		right.addView("view.application.toolbox.nonRestricted");

		// layout view design
		IViewLayout vl = layout
				.getViewLayout("view.admin.configPerspective.modelConfigBrowser");
		// The model config browser, domain browser and toolbox cannot be closed; only the release
		// config browser can.
		vl.setCloseable(false);
		
		vl = layout
				.getViewLayout("view.admin.configPerspective.releaseConfigBrowser");
		vl.setCloseable(true);
		
		vl = layout
				.getViewLayout("view.admin.configPerspective.domainBrowser");
		vl.setCloseable(false);

		vl = layout
				.getViewLayout("view.application.toolbox.nonRestricted");
		vl.setCloseable(false);

		layout.setEditorAreaVisible(true);
	}
}
