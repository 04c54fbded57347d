/*
 * Collects distinct branches into one branch object. A branch already in the list, judged by
 * equals, is ignored. Each new branch overwrites the name, and the first one supplies the id.
 */
package de.vw.exam.client.administration.configuration.ui.view.versionview;

import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.browser.BranchBrowserTO;
import de.vw.exam.shared.ws1.browser.impl.BranchBrowserTOImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Multibranch aggregates different branches to be not equal any single branch.
 */
public class VCMultiBranch extends BranchBrowserTOImpl {

    private List<BranchBrowserTO> branches;

    private boolean idIsSet;

    public VCMultiBranch() {
        branches = new ArrayList<BranchBrowserTO>();
        idIsSet = false;
    }

    public void addBranch(final BranchBrowserTO branch) {
        if (!branches.contains(branch)) {
            branches.add(branch);
            setName(branch.getName());
            setType(ElementKind.BRANCH);
            if (!idIsSet) {
                idIsSet = true;
                this.id = branch.getId();
            }
        }
    }

    public List<BranchBrowserTO> getBranches() {
        // Returns the internal list itself, so changes made by callers change this object.
        return this.branches;
    }
}
