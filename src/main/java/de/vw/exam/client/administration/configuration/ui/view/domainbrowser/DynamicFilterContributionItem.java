/*
 * Filter toolbar item whose only specialisation is the command ID it hands to the inherited filter
 * logic.
 */
package de.vw.exam.client.administration.configuration.ui.view.domainbrowser;

import de.vw.exam.client.common.browser.filter.AbstractFilterContributionItem;

public class DynamicFilterContributionItem extends AbstractFilterContributionItem {


	@Override
	protected String getCommandId() {
		return "command.configuration.domainBrowserViewFilter.nonRestricted";
	}

}
