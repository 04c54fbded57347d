/*
 * Builds the filter menu each time it is shown: one check item per kind in
 * DomainBrowserView.FILTERABLE_KINDS, in that list's order. Each item runs the subclass's command
 * with the kind's name as a parameter. Creating the items needs the service locator given in
 * initialize, so initialize must come before getContributionItems.
 */
package de.vw.exam.client.common.browser.filter;

import de.vw.exam.client.common.browser.DomainBrowserView;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;

import java.util.Map;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;
import org.eclipse.ui.menus.IWorkbenchContribution;
import org.eclipse.ui.services.IServiceLocator;

/**
 * Dynamic menu of the domain browser filter: one check item per filterable element kind, each
 * running the filter command with the kind as parameter {@link FilterHandler#KIND}.
 */
public abstract class AbstractFilterContributionItem extends CompoundContributionItem implements IWorkbenchContribution {

    private IServiceLocator serviceLocator;

    /** The command the items run; its handler is {@link FilterHandler}. */
    protected abstract String getCommandId();

    @Override
    public void initialize(IServiceLocator locator) {
        this.serviceLocator = locator;
    }

    @Override
    protected IContributionItem[] getContributionItems() {
        // One slot per filterable kind, so five items for the five kinds listed.
        IContributionItem[] items = new IContributionItem[DomainBrowserView.FILTERABLE_KINDS.size()];
        for (int i = 0; i < items.length; i++) {
            ElementKind kind = DomainBrowserView.FILTERABLE_KINDS.get(i);
            CommandContributionItemParameter p = new CommandContributionItemParameter(serviceLocator,
                    getCommandId() + "." + kind.name(), getCommandId(), CommandContributionItem.STYLE_CHECK);
            p.label = EnumPresentationUtil.getEnglishText(kind);
            // The enum name of the kind is the parameter value, under the key FilterHandler.KIND.
            p.parameters = Map.of(FilterHandler.KIND, kind.name());
            items[i] = new CommandContributionItem(p);
        }
        return items;
    }
}
