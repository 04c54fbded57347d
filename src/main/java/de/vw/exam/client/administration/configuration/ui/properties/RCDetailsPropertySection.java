/*
 * Displays the detail properties of one selected release configuration in a read-only tabbed
 * property page. setInput records the selected ReleaseConfigBrowserTO and clears the cached
 * properties when the selection changes. createPropertiesTO loads them from the server's
 * model-config service, and synchModelToWidgets writes them into text fields and a locked
 * checkbox. Every editing and saving hook is a no-op or returns a fixed answer, so nothing is
 * written back.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection;
import de.vw.exam.client.common.properties.swt.GLWidgetFactory;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.util.DateTimeTools;
import de.vw.exam.shared.ws1.browser.ReleaseConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.VCReleaseConfigDetailPropertiesTO;

import java.rmi.RemoteException;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

/**
 * Implementation of a PropertySection-page. This version handles detail properties of a config.
 * 
 */
public class RCDetailsPropertySection extends AbstractSynchronizingPropertySection<VCReleaseConfigDetailPropertiesTO> {

    /** The encoding */
    private Text encoding;
    /** The test suite */
    private Text testsuite;

    /** The creation date */
    private Text creationDate;
    /** The link to the user who created the object */
    private Text creationBy;

    /** The date of the last update by the user */
    private Text lastWriteDate;
    /** The link to the user, who made last change on the object */
    private Text lastWriteBy;

    /** The locked check box */
    private Button locked;

    /** The locked date */
    private Text lockedDate;
    /** The locked by entry */
    private Text lockedBy;

    /** The config object to show details for */
    private ReleaseConfigBrowserTO inputConfig;
    /** The properties to show */
    private VCReleaseConfigDetailPropertiesTO properties;

    /**
     * Builds a one-column form with one expanded Attributes section whose two-column composite
     * holds one label/value row per field. Row order follows the call order below, and the widget
     * fields stay null until this runs.
     */
    @Override
    public void createControls(final Composite parent, final TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);

        final TabbedPropertySheetWidgetFactory widgetFactory = aTabbedPropertySheetPage.getWidgetFactory();
        final Form form = widgetFactory.createForm(parent);
        form.setText("ReleaseConfiguration Details");
        form.setImage(ImageHelper.getImage(ImageConstants.RELEASE_CONFIG));

        GridLayout layout;
        layout = new GridLayout();
        form.getBody().setLayout(layout); // one column
        addHelpActionToToolBarManager(form, getClass());
        form.updateToolBar();

        // Attributes section
        final Section sect = widgetFactory.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED);
        sect.setText("Attributes");
        sect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Composite composite = widgetFactory.createComposite(sect);
        sect.setClient(composite);
        layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        widgetFactory.paintBordersFor(composite);

        // Encoding
        encoding = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Encoding:");

        // TestSuite
        testsuite = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "TestSuite:");

        // Creation date
        creationDate = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Creation date:");

        // Created by
        creationBy = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Created by:");

        // Last write date
        lastWriteDate = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Last write date:");

        // Last write by
        lastWriteBy = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Last write by:");

        // Locked
        locked = GLWidgetFactory.createLabelWithCheckBox(widgetFactory, composite, "Locked:", false);

        // Locked Date
        lockedDate = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Locked date:");

        // Locked By
        lockedBy = GLWidgetFactory.createLabelWithText(widgetFactory, composite, "Locked by:");
    }

    /**
     * Always reports no change; triggerWidget is ignored.
     */
    @Override
    protected boolean synchWidgetsToModel(final Widget triggerWidget) {
        return false; // no editable fields here
    }

    /**
     * Requires loaded properties whose encoding and test suite are non-null, since both are
     * dereferenced. The encoding shows its literal and the test suite the display text of its full
     * name.
     */
    @Override
    protected void synchModelToWidgets() {
        encoding.setText(properties.getPythonFileEncoding().getLiteral());
        testsuite.setText(properties.getTestSuite().getFullname().getDisplayText());
        creationDate.setText(DateTimeTools.getFormattedDateTime(properties.getCreationDate()));
        creationBy.setText(properties.getCreationBy());
        lastWriteDate.setText(DateTimeTools.getFormattedDateTime(properties.getLastWriteDate()));
        lastWriteBy.setText(properties.getLastWriteBy());
        locked.setSelection(properties.isLocked());
        // The locked date is the only value in this method checked for null; a null date shows as
        // an empty field instead of being formatted.
        if (properties.getLockedDate() != null) {
            lockedDate.setText(DateTimeTools.getFormattedDateTime(properties.getLockedDate()));
        } else {
            lockedDate.setText("");
        }
        lockedBy.setText(properties.getLockedBy());

    }

    /**
     * Resets all nine widgets: the text fields to empty and the locked checkbox to unchecked.
     */
    @Override
    protected void synchNullToWidgets() {
        encoding.setText("");
        testsuite.setText("");
        creationDate.setText("");
        creationBy.setText("");
        lastWriteDate.setText("");
        lastWriteBy.setText("");
        locked.setSelection(false);
        lockedDate.setText("");
        lockedBy.setText("");
    }

    /**
     * Answers true unconditionally; with saveChange empty, a save changes nothing.
     */
    @Override
    protected boolean isCorrectObjectToSave() {
        return true; // no changeable fields
    }

    /**
     * Empty, so this section never writes properties back to the server.
     */
    @Override
    protected void saveChange() {
    }

    @Override
    protected void enableDisableControls(final boolean onlyInTitleEnabled) {
        // no changeable fields
    }

    /**
     * Does not look at properties at all, so even writable ones are shown read-only.
     */
    @Override
    protected boolean isReadOnly() {
        // this view is always read only...
        return true;
    }

    /**
     * Loads only when a config is selected and the server is connected, using the same
     * modelcfg().loadDetailPropertiesTO call as the model-config section. The result is cast to
     * the release-config type and cached in properties. A missing element or object gives null
     * silently; other remote or exam errors are logged and give null, leaving properties as it
     * was.
     */
    @Override
    protected VCReleaseConfigDetailPropertiesTO createPropertiesTO() {
        final ExamServer server = ExamServerRepo.INSTANCE.get();
        if (inputConfig != null && server != null && server.isConnected()) {
            try {
                properties = (VCReleaseConfigDetailPropertiesTO) server.modelcfg().loadDetailPropertiesTO(
                    inputConfig.getId());
                return properties;
            } catch (final NonExistentElementException | NonExistentObjectException e) {
                return null;
            } catch (final RemoteException | ExamException e) {
                Log.logger(this).error("Unable to read properties from server.", e); // TODO
                                                                                     // better
                                                                                     // text
                                                                                     // and/or
                                                                                     // icon?
                return null;
            }
        }
        return null;
    }

    /**
     * 
     * @see org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui.IWorkbenchPart,
     *      org.eclipse.jface.viewers.ISelection)
     */
    @Override
    public void setInput(final IWorkbenchPart part, final ISelection selection) {
        // The previous config is kept for the comparison in the finally block. inputConfig starts
        // as null, so any selection that is not accepted leaves it null.
        final ReleaseConfigBrowserTO old = inputConfig;
        inputConfig = null;
        try {
            final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            // Only a single selected element is accepted; a null, empty or multi-element selection
            // clears the base input and returns, and the finally block still runs.
            if (structuredSelection == null || structuredSelection.size() != 1) {
                super.setInput(part, null);
                return;
            }

            // A single element of another type still reaches the base class, but inputConfig stays
            // null.
            super.setInput(part, selection);

            final Object input = structuredSelection.getFirstElement();
            if (input instanceof ReleaseConfigBrowserTO) {
                inputConfig = (ReleaseConfigBrowserTO) input;
            }
        } finally {
            // Example: reselecting the same release config keeps the loaded properties, while
            // picking another one or clearing the selection drops them.
            if (inputConfig == null || !inputConfig.equals(old)) {
                // reset the properties on any deviation from the old object
                properties = null;
            }
        }
    }
}
