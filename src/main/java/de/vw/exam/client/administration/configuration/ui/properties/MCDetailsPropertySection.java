/*
 * Shows and edits the detail properties of one selected model configuration in a tabbed property
 * page. setInput records the selected ModelConfigBrowserTO and drops the cached properties when
 * the selection changes. createPropertiesTO loads them from the server into the properties field,
 * which the synch methods, isReadOnly and saveChange all read. Only the encoding and the group can
 * be edited; the creator and last-write fields are display-only. saveChange writes the properties
 * back, redisplays the returned copy and refreshes the model config browser view.
 */
package de.vw.exam.client.administration.configuration.ui.properties;

import de.vw.exam.client.administration.configuration.ui.view.modelconfigbrowser.ModelConfigBrowserView;
import de.vw.exam.client.common.properties.pages.AbstractSynchronizingPropertySection;
import de.vw.exam.client.common.properties.swt.GLWidgetFactory;
import de.vw.exam.client.common.ui.controls.EnumCCombo;
import de.vw.exam.client.rpc.api.ExamServer;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.rpc.api.exception.NonExistentElementException;
import de.vw.exam.client.rpc.api.exception.NonExistentObjectException;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.client.utilities.util.image.ImageHelper;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.client.utilities.util.util.DateTimeTools;
import de.vw.exam.shared.ws1.basetypes.Encoding;
import de.vw.exam.shared.ws1.browser.ModelConfigBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.VCConfigDetailPropertiesTO;
import de.vw.exam.shared.ws1.vcontrol.VCModelConfigDetailPropertiesTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetWidgetFactory;

public class MCDetailsPropertySection extends AbstractSynchronizingPropertySection<VCConfigDetailPropertiesTO> {

    /** The encoding ccombo */
    private EnumCCombo<Encoding> encoding;
    /** The link to the user who created the object */
    private Text creationBy;
    /** The creation date */
    private Text creationDate;
    /** The link to the user, who made last change on the object */
    private Text lastWriteBy;

    /** The date of the last update by the user */
    private Text lastWriteDate;

    /** The config object to show details for */
    private ModelConfigBrowserTO inputConfig;
    /** The properties to show */
    private VCModelConfigDetailPropertiesTO properties;

    /** Group Name */
    private CCombo groupName;

    /**
     * Builds a one-column form with a single expanded Attributes section whose two-column client
     * area holds one label/control row per field, in the order of the calls below. The widget
     * fields are null until this runs, and the synch methods dereference them.
     */
    @Override
    public void createControls(final Composite parent, final TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);
        final TabbedPropertySheetWidgetFactory factory = tabbedPropertySheetPage.getWidgetFactory();
        final Form form = factory.createForm(parent);
        form.setText("ModelConfiguration Details"); //$NON-NLS-1$
        form.setImage(ImageHelper.getImage(ImageConstants.MODEL_CONFIG));
        GridLayout layout;
        layout = new GridLayout();
        form.getBody().setLayout(layout); // one column
        addHelpActionToToolBarManager(form, getClass());
        form.updateToolBar();

        // Attributes section
        final Section sect = factory.createSection(form.getBody(), Section.TITLE_BAR | Section.EXPANDED);
        sect.setText("Attributes"); //$NON-NLS-1$
        sect.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        final Composite clientArea = factory.createComposite(sect);
        sect.setClient(clientArea);
        layout = new GridLayout();
        // Two columns pair each label with its control; the encoding and group helpers each add
        // one label and one combo, so each fills exactly one row.
        layout.numColumns = 2;
        clientArea.setLayout(layout);
        GridData gd;
        gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        clientArea.setLayoutData(gd);
        factory.paintBordersFor(clientArea);

        // encoding
        createEncodingBox(factory, clientArea);

        // group combo
        createGroupBox(factory, clientArea);

        // Created by, creation date, last write by, last write date
        creationBy = GLWidgetFactory.createLabelWithText(factory, clientArea, "Created by:"); //$NON-NLS-1$
        creationDate = GLWidgetFactory.createLabelWithText(factory, clientArea, "Creation date:"); //$NON-NLS-1$
        lastWriteBy = GLWidgetFactory.createLabelWithText(factory, clientArea, "Last write by:"); //$NON-NLS-1$
        lastWriteDate = GLWidgetFactory.createLabelWithText(factory, clientArea, "Last write date:"); //$NON-NLS-1$

    }

    /**
     * Creates the label and the combo for the encoding.
     */
    private void createEncodingBox(final TabbedPropertySheetWidgetFactory factory, final Composite clientArea) {
        GridData gd;
        final Label label = factory.createLabel(clientArea, "Encoding:");
        gd = new GridData(SWT.LEFT, SWT.BEGINNING, false, false);
        label.setLayoutData(gd);
        gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        encoding = new EnumCCombo<Encoding>(clientArea, Encoding.VALUES, true);
        factory.adapt(encoding.getCcombo(), false, false);
        encoding.getCcombo().setLayoutData(gd);
        // Without this key the adapted CCombo, created with borders off, gets no text-style border
        // from paintBordersFor.
        encoding.getCcombo().setData(FormToolkit.KEY_DRAW_BORDER, FormToolkit.TEXT_BORDER);
        addWidget(encoding.getCcombo());
    }

    /**
     * Creates the label and the combo for the group.
     */
    private void createGroupBox(final TabbedPropertySheetWidgetFactory factory, final Composite clientArea) {
        GridData gd;
        final Label label = factory.createLabel(clientArea, "Group:");
        gd = new GridData(SWT.LEFT, SWT.BEGINNING, false, false);
        label.setLayoutData(gd);
        groupName = factory.createCCombo(clientArea, SWT.NONE);
        gd = new GridData(SWT.FILL, SWT.FILL, true, false);
        groupName.setLayoutData(gd);
        addWidget(groupName);
    }

    @Override
    public void setInput(final IWorkbenchPart part, final ISelection selection) {
        final ModelConfigBrowserTO old = inputConfig;
        inputConfig = null;
        try {
            final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
            if (structuredSelection == null || structuredSelection.size() != 1) {
                super.setInput(part, null);
                return;
            }

            super.setInput(part, selection);

            final Object input = structuredSelection.getFirstElement();
            if (input instanceof ModelConfigBrowserTO) {
                inputConfig = (ModelConfigBrowserTO) input;
            }
        } finally {
            // Runs on every path, the early return included, so cached properties survive only
            // when the same config, by equals, is selected again. Example: A then A keeps them; A
            // then B, or A then an empty or multi-element selection, sets properties to null.
            if (inputConfig == null || !inputConfig.equals(old)) {
                properties = null;
            }
        }
    }

    /**
     * Copies the two editable values into the loaded properties and returns true only if at least
     * one of them differed. properties must already be loaded; a null group counts as the empty
     * field it is shown as.
     */
    @Override
    protected boolean synchWidgetsToModel(final Widget triggerWidget) {
        boolean isChanged = false;

        final Encoding oldEnc = properties.getPythonFileEncoding();
        final Encoding newEnc = encoding.getSelected();

        final String oldGroup = properties.getGroup();
        final String newGroup = groupName.getText();

        // Objects.equals is null-safe, so two null encodings count as equal and a null on either
        // side is never dereferenced.
        if (!Objects.equals(oldEnc, newEnc)) {
            isChanged = true;
            properties.setPythonFileEncoding(newEnc);
        }
        // The stored group null is compared as "". Example: stored null with combo text "" means
        // no change; stored "A" with combo text "B" sets the group to "B" and returns true.
        if (!newGroup.equals(oldGroup == null ? "" : oldGroup)) {
            isChanged = true;
            properties.setGroup(newGroup);
        }
        return isChanged;
    }

    @Override
    protected void synchModelToWidgets() {
        // Requires loaded properties; every shown value comes from them, and dates are formatted
        // through DateTimeTools.
        encoding.setSelected(properties.getPythonFileEncoding());

        creationBy.setText(properties.getCreationBy());
        creationDate.setText(DateTimeTools.getFormattedDateTime(properties.getCreationDate()));
        lastWriteBy.setText(properties.getLastWriteBy());
        lastWriteDate.setText(DateTimeTools.getFormattedDateTime(properties.getLastWriteDate()));

        // The combo list is emptied, selection and items both, then refilled with every group name
        // the properties report.
        final String groupNameAtBegin = properties.getGroup();
        groupName.deselectAll();
        groupName.removeAll();
        final List<String> groupNames = properties.getAllGroups();
        groupName.setItems(groupNames.toArray(new String[groupNames.size()]));

        // The text is set only for a non-null group, matching the way synchWidgetsToModel treats
        // null as "". Because the combo is not read-only, a group that is not in the list can
        // still be shown.
        if (groupNameAtBegin != null) {
            groupName.setText(groupNameAtBegin);
        }
    }

    @Override
    protected void synchNullToWidgets() {
        encoding.setSelected(null);

        creationBy.setText(""); //$NON-NLS-1$
        creationDate.setText(""); //$NON-NLS-1$
        lastWriteBy.setText(""); //$NON-NLS-1$
        lastWriteDate.setText(""); //$NON-NLS-1$

        groupName.deselectAll();
        groupName.removeAll();
    }

    @Override
    protected boolean isCorrectObjectToSave() {
        return true;
    }

    @Override
    protected void saveChange() {
        final ExamServer server = ExamServerRepo.INSTANCE.getSafe();
        if (properties != null && server != null && properties.isWritable()) {
            try {
                properties = (VCModelConfigDetailPropertiesTO) server.modelcfg().saveDetailPropertiesTO(properties);
                synchModelToWidgets();
            } catch (final RemoteException | ExamException e) {
                Log.logger(this).error("Unable to save properties. Your changes might be lost.", e); // TODO
                                                                                                    // better
                                                                                                    // text
                                                                                                    // and/or
                                                                                                    // icon?
                refresh();
            }
        }
        refreshBrowser();
    }

    @Override
    protected void enableDisableControls(final boolean onlyInTitleEnabled) {
        encoding.getCcombo().setEnabled(!onlyInTitleEnabled);
    }

    @Override
    protected boolean isReadOnly() {
        if (properties == null) {
            return true;
        }
        if (properties.isPythonFileEncodingInherited()) {
            return true;
        }
        return !properties.isWritable();
    }

    @Override
    protected VCConfigDetailPropertiesTO createPropertiesTO() {
        final ExamServer server = ExamServerRepo.INSTANCE.get();
        if (inputConfig != null && server != null && server.isConnected()) {
            try {
                properties = (VCModelConfigDetailPropertiesTO) server.modelcfg()
                        .loadDetailPropertiesTO(inputConfig.getId());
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
     * Refreshes the model config browser view.
     */
    protected void refreshBrowser() {
        final ModelConfigBrowserView view =
            (ModelConfigBrowserView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
                .findView("view.admin.configPerspective.modelConfigBrowser");
        if (view != null) {
            view.refresh();
        }
    }
}
