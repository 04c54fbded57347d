/*
 * Holds command ids for the configuration UI: one for assigning versions, one for the domain
 * browser filter.
 */
package de.vw.exam.client.administration.configuration.ui;

public interface IModelConfigurationConstants {

	static final String ASSIGN_VERSION_COMMAND_ID = "command.administration.configuration.assignVersion.editModelConfiguration";
	static final String BROWSER_VIEW_FILTER_COMMAND_ID = "command.configuration.domainBrowserViewFilter.nonRestricted";

}
