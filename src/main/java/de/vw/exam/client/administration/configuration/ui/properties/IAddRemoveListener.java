package de.vw.exam.client.administration.configuration.ui.properties;

/**
 * Listener who is notified if objects are added or removed
 */
public interface IAddRemoveListener {
	/**
	 * Object is added
	 */
	public void add();
	
	/**
	 * Object is removed
	 */
	public void remove();
}
