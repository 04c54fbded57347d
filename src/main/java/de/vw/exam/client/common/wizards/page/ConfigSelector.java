/*
 * createPartControl adds a label, a read-only text and a Browse button to a parent with a
 * three-column grid. The button loads the server's configurations of the kind into a selection
 * dialog, preselecting the current choice; the chosen element is stored and its name shown in the
 * text, whose modify listeners thereby learn of the change.
 */
package de.vw.exam.client.common.wizards.page;

import de.vw.exam.client.common.ui.browser.BrowserWorkbenchAdapterLabelProvider;
import de.vw.exam.client.rpc.api.ExamServerRepo;
import de.vw.exam.client.rpc.api.exception.ExamException;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.devel.EnumPresentationUtil;

import java.rmi.RemoteException;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * Controls in three grid columns to choose one configuration of a kind from the server's.
 */
public class ConfigSelector {

    private final ElementKind kind;
    private final boolean required;
    private Text text;
    /**
     * The chosen element, of any type; null until one is chosen or set.
     */
    private Object selected;

    /**
     * @param required whether the field is marked as one that must be filled
     */
    public ConfigSelector(ElementKind kind, boolean required) {
        this.kind = kind;
        this.required = required;
    }

    public void createPartControl(final Composite parent) {
        final String kindText = EnumPresentationUtil.getEnglishText(kind);
        new Label(parent, SWT.NONE).setText(kindText + ":");
        // Read-only, so only the dialog or setSelectedElement changes it.
        text = new Text(parent, SWT.BORDER | SWT.READ_ONLY);
        GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // 8 pixels, the same indent the name and description page gives its texts.
        data.horizontalIndent = 8;
        text.setLayoutData(data);
        if (required) {
            GridWizardPage.markRequired(text);
        }
        Button browse = new Button(parent, SWT.PUSH);
        browse.setText("Browse...");
        browse.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                ElementListSelectionDialog dlg = new ElementListSelectionDialog(parent.getShell(),
                        new BrowserWorkbenchAdapterLabelProvider());
                dlg.setTitle("Select " + kindText);
                dlg.setMessage(kindText + ":");
                try {
                    // An empty search text, limited to this selector's kind.
                    dlg.setElements(ExamServerRepo.INSTANCE.srv().modelcfg().quickSearch("", kind.getSingleton()).toArray());
                } catch (RemoteException | ExamException ex) {
                    Log.logger(ConfigSelector.this).error("Loading the configurations failed. " + ex.getMessage(), ex);
                }
                if (selected != null) {
                    dlg.setInitialSelections(selected);
                }
                // Cancel leaves the choice as it was.
                if (dlg.open() == Window.OK) {
                    setSelectedElement(dlg.getFirstResult());
                }
            }
        });
    }

    /** Shows the element as the chosen one; null clears the field. */
    public void setSelectedElement(Object element) {
        selected = element;
        // setText sends a modify event, so listeners from addModifyListener hear of every choice;
        // anything but an ObjectTO, null included, shows an empty field.
        text.setText(element instanceof ObjectTO ? ((ObjectTO) element).getNameText() : "");
    }

    public Object getSelectedElement() {
        return selected;
    }

    /** The listener is told whenever the chosen element changes. */
    public void addModifyListener(ModifyListener listener) {
        // Needs createPartControl first, since the text is made there.
        text.addModifyListener(listener);
    }
}
