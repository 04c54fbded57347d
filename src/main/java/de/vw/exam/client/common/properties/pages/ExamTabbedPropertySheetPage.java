/*
 * Tabbed property sheet page that only passes the contributor on; the contributor's id decides
 * which tabs and sections the page shows.
 */
package de.vw.exam.client.common.properties.pages;

import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/** The tabbed property sheet of the client's views and editors. */
public class ExamTabbedPropertySheetPage extends TabbedPropertySheetPage {

    public ExamTabbedPropertySheetPage(ITabbedPropertySheetPageContributor contributor) {
        super(contributor);
    }
}
