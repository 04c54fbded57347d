/*
 * Handles dragging domains and domain baselines into the model configuration editor. validateDrop
 * admits a drop only while the editor is writable and every dragged item from the local selection
 * transfer is a domain or baseline. performDrop then splits the selection and inserts the domains
 * before assigning the baselines. All changes go through EditModelConfigController into the
 * editor's model configuration and its contained object pool.
 */
package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.client.administration.configuration.ui.view.versionview.VCMultiBaseline;
import de.vw.exam.client.utilities.util.log.Log;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.browser.BrowserMeta;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.types.devel.NameUtil;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.util.LocalSelectionTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TransferData;

/**
 * DropTarget of the model configuration editor. Drop (and validate) the Domains and Baselines here.
 */
public class ModelConfigEditorDropTargetAdapter extends ViewerDropAdapter {

    /**
     * The editor whose writability, model configuration and object pool every drop reads and
     * changes.
     */
    private ModelConfigurationEditor editor;

    protected ModelConfigEditorDropTargetAdapter(final Viewer viewer, final ModelConfigurationEditor editor) {
        super(viewer);
        this.editor = editor;
    }

    @Override
    public boolean performDrop(final Object data) {
        // Only structured selections are handled; any other payload reports the drop as not
        // performed. Items that are neither domains nor baselines are left out of both lists.
        if (data instanceof IStructuredSelection) {
            List<ModelDomainBrowserTO> domainList = new ArrayList<ModelDomainBrowserTO>();
            List<DomainBaselineBrowserTO> baselineList = new ArrayList<DomainBaselineBrowserTO>();

            IStructuredSelection selection = (IStructuredSelection) data;
            for (Object obj : selection.toList()) {
                if (obj instanceof ModelDomainBrowserTO) {
                    domainList.add((ModelDomainBrowserTO) obj);
                } else if (obj instanceof DomainBaselineBrowserTO) {
                    baselineList.add((DomainBaselineBrowserTO) obj);
                }
            }

            // Domains go in first, so the baseline step below can find the lines that were just
            // added.
            insertDomains(domainList);
            insertBaselines(baselineList);

            return true;

        }
        return false;
    }

    @Override
    public boolean validateDrop(final Object target, final int operation, final TransferData transferType) {
        // A read-only editor rejects every drop before the location or the data are looked at.
        if (!editor.isWritable()) {
            return false;
        }
        // Drops before, after, on or outside an existing row are all accepted; any other location
        // value is rejected.
        switch (getCurrentLocation()) {
        case LOCATION_BEFORE:
        case LOCATION_AFTER:
        case LOCATION_ON:
        case LOCATION_NONE:
            break;
        default:
            return false;
        }
        return isValid(getCurrentEvent());
    }

    private void insertDomains(final List<ModelDomainBrowserTO> domains) {
        // Domains the editor already contains are skipped, so dropping the same domain twice adds
        // only one line.
        List<ModelDomainBrowserTO> domainsToInsert = new ArrayList<>();
        for (ModelDomainBrowserTO domain : domains) {
            if (!containsDomain(domain)) {
                domainsToInsert.add(domain);
            }
        }
        new EditModelConfigController().insertDomain(editor.getModelConfiguration(), editor
                .getCtoObjectPool(), domainsToInsert);

    }

    private void insertBaselines(final List<DomainBaselineBrowserTO> baselines) {
        List<DomainBaselineBrowserTO> baselinesToProcess = new ArrayList<DomainBaselineBrowserTO>(baselines.size());
        boolean isMultipleAssignmentFromToolbox = false;

        // A single VCMultiBaseline is unpacked into its baselines and flagged. For example, one
        // toolbox item holding three baselines is processed as three baselines.
        if (baselines.size() == 1 && baselines.get(0) instanceof VCMultiBaseline) {
            baselinesToProcess = ((VCMultiBaseline) baselines.get(0)).getBaselines();
            isMultipleAssignmentFromToolbox = true;
        } else {
            baselinesToProcess = baselines;
        }

        for (DomainBaselineBrowserTO baseline : baselinesToProcess) {

            // A domain object is built from the baseline's domain fields, both to create a missing
            // line and to match lines by domain ID.
            ModelDomainBrowserTO vcDomainTO = assembleDomainTOFromDomainBaselineTO(baseline);

            EList<ObjectTO> objPool = editor.getCtoObjectPool();
            // For a multiple assignment no domains are inserted, so each baseline is applied only
            // where a line for its domain already exists.
            if (!isMultipleAssignmentFromToolbox && !containsDomain(baseline)) {
                new EditModelConfigController().insertDomain(editor.getModelConfiguration(), objPool, Collections
                        .singletonList(vcDomainTO));
            }

            try {
                EList<MCConfigLineTO> lines = editor.getModelConfiguration().getLines();

                // The first line whose domain ID equals the baseline's domain ID receives the
                // baseline; if no line matches, nothing is set.
                MCConfigLineTO line = lines.stream()
                        .filter(x -> x.getDomain().getId().equals(vcDomainTO.getId())).findFirst().orElse(null);

                if (line != null) {
                    new EditModelConfigController().setVersion(editor.getCtoObjectPool(), line, baseline);
                }
            } catch (Exception e) {
                // A failure is logged for that baseline alone, and the loop goes on with the next
                // one.
                Log.logger(this).error("Unable to execute drop event. " + e.getMessage(), e);
            }
        }
    }

    /**
     * If there is already a line with the same domain, the drop is rejected.
     * 
     * @param element
     *            ObjectTO (Domain or DomainVersion abstraction).
     * @return true if the editor already contains the domain of the dropped element. false otherwise.
     */
    private boolean containsDomain(final ObjectTO element) {
        // Elements of any other type count as not contained.
        boolean containsDomain = false;
        if (element instanceof DomainBaselineBrowserTO) {
            DomainBaselineBrowserTO baseline = (DomainBaselineBrowserTO) element;
            containsDomain = editor.containsDomain(baseline);
        } else if (element instanceof ModelDomainBrowserTO) {
            ModelDomainBrowserTO domain = (ModelDomainBrowserTO) element;
            containsDomain = editor.containsDomain(domain);
        }

        return containsDomain;
    }

    private static boolean isValid(final DropTargetEvent event) {
        // Only Domain or DomainVersion can be dropped here. For other - return false.
        if (!LocalSelectionTransfer.getTransfer().isSupportedType(event.currentDataType)) {
            return false;
        }

        Object data = LocalSelectionTransfer.getTransfer().getSelection();

        Object[] toDrop = ((IStructuredSelection) data).toArray();
        // A single item of another type rejects the whole drop; an empty selection passes.
        for (Object element : toDrop) {
            if (element instanceof ModelDomainBrowserTO || element instanceof DomainBaselineBrowserTO) {
                continue;
            }
            return false;
        }
        return true;
    }

    private static ModelDomainBrowserTO assembleDomainTOFromDomainBaselineTO(final DomainBaselineBrowserTO domainBaseline) {
        ModelDomainBrowserTO res = BrowserMeta.FACTORY.createModelDomainBrowserTO();
        res.setName(NameUtil.createSimpleNameTO(domainBaseline.getDomainName()));
        res.setId(domainBaseline.getDomainId());
        res.setType(domainBaseline.getDomainType());
        res.setFullname(NameUtil.copy(domainBaseline.getDomainFullname()));
        return res;
    }
}
