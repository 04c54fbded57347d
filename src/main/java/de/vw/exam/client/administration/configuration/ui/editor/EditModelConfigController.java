package de.vw.exam.client.administration.configuration.ui.editor;

import de.vw.exam.shared.ws1.base.DomainBaselineTO;
import de.vw.exam.shared.ws1.base.DomainRefBaselineTO;
import de.vw.exam.shared.ws1.base.ObjectTO;
import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.ModelDomainBrowserTO;
import de.vw.exam.shared.ws1.vcontrol.MCConfigLineTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationCTO;
import de.vw.exam.shared.ws1.vcontrol.MCVersionConfigurationTO;
import de.vw.exam.shared.ws1.vcontrol.VersionControlMeta;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/** Controller for the ModelConfigEditor. */
public class EditModelConfigController {

    /**
     * Inserts the domains into the given modelconfig, and into the contained objects pool.
     * 
     * @param modelCfgTO
     *            modelConfig to insert domains.
     * @param containedObjPool
     *            containedObjPool to insert domains.
     * @param domains
     *            domains to insert.
     */
    public void insertDomain(final MCVersionConfigurationTO modelCfgTO, final EList<ObjectTO> containedObjPool,
            final List<ModelDomainBrowserTO> domains) {

        // Each domain goes both into the object pool and into a new line. Duplicates are not
        // checked here; the drop adapter removes already contained domains before calling this.
        for (ModelDomainBrowserTO vcDomainTO : domains) {
            // add to current model configuration copy:
            containedObjPool.add(vcDomainTO);
            MCConfigLineTO lineTO = VersionControlMeta.FACTORY.createMCConfigLineTO();
            lineTO.setDomain(vcDomainTO);
            modelCfgTO.getLines().add(lineTO);
        }
    }

    /**
     * Sets the baseline-version for the given line.
     * 
     * @param objPool
     *            edited model's configuration objectpool.
     * @param lineTO
     *            line of the model cfg.
     * @param baseline
     *            baseline to set.
     */
    public void setVersion(final EList<ObjectTO> objPool, final MCConfigLineTO lineTO,
            final DomainBaselineBrowserTO baseline) {
        // indexOf relies on equals. An equal baseline already pooled is reused and renamed, so the
        // line references the pooled instance and the pool gets no second entry. Otherwise the
        // dropped baseline itself joins the pool.
        int index = objPool.indexOf(baseline);
        DomainBaselineTO pooledBaseline;
        if (index >= 0) {
            pooledBaseline = (DomainBaselineTO) objPool.get(index);
            pooledBaseline.setName(baseline.getName());
        } else {
            pooledBaseline = baseline;
            objPool.add(baseline);
        }

        // LATEST_READONLY maps to TRUE and LATEST to FALSE. Any other baseline type clears the
        // flag to null.
        if (baseline.getBaselineType() == VersionPickerKind.LATEST_READONLY) {
            lineTO.setLatestReadOnly(BooleanOrNull.TRUE);
        } else if (baseline.getBaselineType() == VersionPickerKind.LATEST) {
            lineTO.setLatestReadOnly(BooleanOrNull.FALSE);
        } else {
            lineTO.setLatestReadOnly(null);
        }
        lineTO.setBaseline((DomainRefBaselineTO) pooledBaseline);
    }

    /**
     * Removes the baseline reference of the given line if it has an inherited baseline; otherwise the line and its
     * domain are removed.
     */
    public void removeDomainVersion(final MCVersionConfigurationTO config,
            final EList<ObjectTO> containedObjPool,
            final MCConfigLineTO lineTO) {
        // A null config or line makes this a no-op.
        if (config == null) {
            return;
        }
        if (lineTO == null) {
            return;
        }
        // With an inherited baseline, the line stays and falls back to that baseline. Otherwise
        // the line and its domain's pool entry are both removed.
        if (lineTO.getInheritedBaseline() != null) {
            lineTO.setBaseline(null);
        } else {
            containedObjPool.remove(lineTO.getDomain());
            config.getLines().remove(lineTO);
        }
    }

    /**
     * Merges the origTO (original editor input object) with the autofill cfg.
     * 
     * @param origMCTO
     *            original MCto of the editor.
     * @param containedObjPool
     *            object pool that receives the autofill pool.
     * @param autoFill
     *            autofilled version of origTO.
     */
    public void mergeAutofillMdlCfg(final MCVersionConfigurationTO origMCTO,
            final EList<ObjectTO> containedObjPool,
            final MCVersionConfigurationCTO autoFill) {

        // add containedPool:
        containedObjPool.addAll(autoFill.getContainedObjectsPool());

        // adding config:
        List<MCConfigLineTO> origDomainList = getDomainList(origMCTO);
        List<MCConfigLineTO> autoFillDomainList = getDomainList(autoFill.getConfig());

        // Lines are appended only when both configs exist, without duplicate checks. The pool
        // above is extended even when the lines are skipped.
        if (origDomainList != null && autoFillDomainList != null) {
            origDomainList.addAll(autoFillDomainList);
        }

    }

    /**
     * Returns null rather than an empty list for a missing config.
     */
    private static List<MCConfigLineTO> getDomainList(final MCVersionConfigurationTO mdlCfg) {
        if (mdlCfg == null) {
            return null;
        }
        return mdlCfg.getLines();
    }

}
