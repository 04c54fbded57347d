package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.properties.swt.PropertyStyledRelationTypedIdTableViewer;
import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;

import org.eclipse.swt.widgets.Button;

/**
 * Deliver the image, the info if it is an incoming or outgoing tab, the description of the tab and their children
 *
 */
public class ConfigurationInheritance {
	/**
	 * True for an incoming tab, false for an outgoing one.
	 */
	private final boolean isInComing;
	private final ExamImageDescriptor image;
	private final String description;

	/**
	 * Null until setTableViewer is called; the same holds for the add and remove buttons.
	 */
	private PropertyStyledRelationTypedIdTableViewer tableViewer;

	private Button add;

	private Button remove;

	/**
	 * Only this package can create instances. Direction, image and description are fixed here,
	 * while the viewer and buttons are attached later through the setters.
	 */
	ConfigurationInheritance(boolean isInComing, ExamImageDescriptor image, String description) {
		this.isInComing = isInComing;
		this.image = image;
		this.description = description;
	}

	/**
	 * Gets the image
	 * @return the image
	 */
	public ExamImageDescriptor getImage() {
		return image;
	}

	/**
	 * Gets the info about when the configurationinheritance is incoming
	 * @return true when incoming
	 */
	public boolean isInComing() {
		return isInComing;
	}

	/**
	 * Gets the description of the configurationinheritance
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Gets the tableviewer
	 * @return the tableviewer
	 */
	public PropertyStyledRelationTypedIdTableViewer getTableViewer() {
		return tableViewer;
	}

	/**
	 * Sets the tableviewer
	 * @param viewer the tableviewer
	 */
	public void setTableViewer(PropertyStyledRelationTypedIdTableViewer viewer) {
		this.tableViewer = viewer;
	}

	/**
	 * Gets the add button
	 * @return the add button
	 */
	public Button getAdd() {
		return add;
	}

	/**
	 * Sets the add button
	 * @param add the add button
	 */
	public void setAdd(Button add) {
		this.add = add;
	}

	/**
	 * Gets the remove button
	 * @return the remove button
	 */
	public Button getRemove() {
		return remove;
	}

	/**
	 * Sets the remove button
	 * @param remove the remove button
	 */
	public void setRemove(Button remove) {
		this.remove = remove;
	}

}
