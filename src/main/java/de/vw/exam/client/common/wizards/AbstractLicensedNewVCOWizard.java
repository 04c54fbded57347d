/*
 * Passes name and image on to the create wizard and can replace the title's "New" prefix.
 */
package de.vw.exam.client.common.wizards;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;

/**
 * A wizard creating a version control object, optionally titled other than "New", e.g. "Save as".
 */
public abstract class AbstractLicensedNewVCOWizard extends AbstractCreateVCObjectWizard {

    protected AbstractLicensedNewVCOWizard(String objectTypeName, ExamImageDescriptor banner) {
        super(objectTypeName, banner);
    }

    /**
     * @param titlePrefix replaces "New" in the window title
     */
    protected AbstractLicensedNewVCOWizard(String objectTypeName, ExamImageDescriptor banner, String titlePrefix) {
        super(objectTypeName, banner);
        // Overwrites the title the super constructor set, e.g. prefix "Save as" and type "Signal"
        // give "Save as Signal".
        setWindowTitle(titlePrefix + " " + objectTypeName);
    }
}
