/*
 * Callback that the bar calls with the chosen browser object, once per listener, on each selection
 * change.
 */
package de.vw.exam.client.common.ui.search;

import de.vw.exam.shared.ws1.browser.BrowserObjectTO;

/**
 * Told when the user chose a result of a {@link QuickSearchBar}.
 */
public interface QuickSearchListener {

    void onSelected(BrowserObjectTO element);
}
