/*
 * Extends the name-and-description page with a selector limited to release configurations, and
 * makes a chosen release configuration a condition for the page being valid. The page registers
 * itself as the selector's modify listener. Each change therefore copies the selection into
 * srcConfig, which the wizard reads through getSourceConfig.
 */
package de.vw.exam.client.administration.configuration.ui.wizard;

import de.vw.exam.client.common.wizards.page.ConfigSelector;
import de.vw.exam.client.common.wizards.page.SimpleNameDescriptionWizardPage;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.widgets.Composite;

/**
 *         <p>
 *         Wizard page to enter name and description of the new ModelConfiguration
 *         and to select the source ReleaseConfiguration.
 */
public class SaveAsModelConfigWizardPage extends SimpleNameDescriptionWizardPage {
    private ConfigSelector releaseConfigSelector;
    private ReleaseConfigBrowserTO srcConfig;

    /**
     * Constructor.
     * 
     * @param title
     * @param numColumns
     * @param descriptionMandatory
     */
    public SaveAsModelConfigWizardPage(final String title, final int numColumns,
            final boolean descriptionMandatory) {
        super(title, numColumns, descriptionMandatory);
    }

    /**
     * Creates the selector for the source ReleaseConfiguration.
     */
    @Override
    protected void createAdditionalFields(final Composite grid) {
        releaseConfigSelector = new ConfigSelector(ElementKind.RELEASE_CONFIGURATION, true);
        releaseConfigSelector.createPartControl(grid);
        // setSourceConfig must be called before the controls are created, or there is nothing to
        // preselect here.
        releaseConfigSelector.setSelectedElement(srcConfig);
        // With the page as listener, selector changes reach modifyText and checkConstraint just as
        // typing in the name fields does.
        releaseConfigSelector.addModifyListener(this);
    }
    
    @Override
    protected boolean checkConstraint(final ModifyEvent e) {
        // An empty source selection fails first with its own error, and the inherited name and
        // description checks are not reached.
        if (releaseConfigSelector.getSelectedElement() == null) {
            setPageErrorStatus("Please enter a ReleaseConfiguration.");
            return false;
        }
        return super.checkConstraint(e);
    }
    
    @Override
    public void modifyText(final ModifyEvent e) {
        // The selection is copied before delegating, so srcConfig is already current when the
        // inherited handling runs.
        srcConfig = (ReleaseConfigBrowserTO) releaseConfigSelector.getSelectedElement();
        super.modifyText(e);
    }

    /**
     * @param config
     *            the source configuration to set
     */
    public void setSourceConfig(final ReleaseConfigBrowserTO config) {
        srcConfig = config;
    }

    public ReleaseConfigBrowserTO getSourceConfig() {
        return srcConfig;
    }
}
