package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;

import org.eclipse.core.databinding.observable.map.IObservableMap;

/** Label provider for the full scope name of a domain. */
public class FullScopeNameLabelProvider extends BaseMCEditorLabelProvider {

    public FullScopeNameLabelProvider(final IObservableMap[] attributeMaps) {
        super(attributeMaps);
    }

    @Override
    public String getText(final Object element) {
        // Displays the full name text of the element's domain; a domain without a full name shows none.
        ModelDomainBrowserTO vcDomain = ModelConfigProviderUtil.getVCDomain(element);
        return vcDomain.getFullnameText();
    }
}
