/*
 * Merges baselines from several domains into one browser object, stored by domain id. Each added
 * baseline overwrites the name and baseline type and appends its non-empty reason, prefixed with
 * its domain name. The first added baseline supplies the id.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.shared.ws1.basetypes.BooleanOrNull;
import de.vw.exam.shared.ws1.browser.DomainBaselineBrowserTO;
import de.vw.exam.shared.ws1.browser.impl.DomainBaselineBrowserTOImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multiple baseline aggregate to be different from any baseline.
 */
public class VCMultiBaseline extends DomainBaselineBrowserTOImpl {

    private static final long serialVersionUID = 1L;

    private Map<String, DomainBaselineBrowserTO> baselines = new HashMap<String, DomainBaselineBrowserTO>();

    private boolean idIsSet;

    public VCMultiBaseline() {
        // Starts as TRUE, and only an added baseline with FALSE changes it; NULL leaves it
        // untouched.
        setUsableInCurrentMC(BooleanOrNull.TRUE);
        idIsSet = false;
    }

    public void addBaseline(final DomainBaselineBrowserTO bl) {
        // A second baseline with the same domain id replaces the first in the map, but its reason
        // is still appended.
        baselines.put(bl.getDomainId(), bl);
        setName(bl.getName());
        baselineType = bl.getBaselineType();
        if (bl.getReason().length() > 0) {
            this.reason += bl.getDomainName() + ": " + bl.getReason() + "\n";
        }
        if (bl.getUsableInCurrentMC() == BooleanOrNull.FALSE) {
            setUsableInCurrentMC(BooleanOrNull.FALSE);
        }
        if (!idIsSet) {
            idIsSet = true;
            this.id = bl.getId();
        }
    }

    public DomainBaselineBrowserTO getBaseline(final String key) {
        return baselines.get(key);
    }

    public List<DomainBaselineBrowserTO> getBaselines() {
        return new ArrayList<DomainBaselineBrowserTO>(baselines.values());
    }
}
