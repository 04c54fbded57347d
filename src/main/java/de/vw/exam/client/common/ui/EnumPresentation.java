/*
 * Maps element kinds and version picker kinds to their icon descriptors; both methods return null
 * for a null kind.
 */
package de.vw.exam.client.common.ui;

import de.vw.exam.client.utilities.util.image.ExamImageDescriptor;
import de.vw.exam.client.utilities.util.image.ImageConstants;
import de.vw.exam.shared.ws1.basetypes.ElementKind;
import de.vw.exam.shared.ws1.basetypes.VersionPickerKind;

/**
 * The icons of the enumerated kinds; null for null.
 */
public final class EnumPresentation {

    private EnumPresentation() {
    }

    public static ExamImageDescriptor getIcon(ElementKind kind) {
        if (kind == null) {
            return null;
        }
        // TEST_LOGIC shares the domain model icon, and every ElementKind constant not named here
        // falls back to the BASELINE icon.
        switch (kind) {
        case PACKAGE:
            return ImageConstants.PACKAGE;
        case TEST_LOGIC:
            return ImageConstants.MODEL_DOMAIN;
        case LIBRARY:
            return ImageConstants.LIBRARY;
        case BRANCH:
            return ImageConstants.BRANCH;
        case RELEASE_BASELINE:
            return ImageConstants.RELEASE_BASELINE;
        case MODEL_CONFIGURATION:
            return ImageConstants.MODEL_CONFIG;
        case RELEASE_CONFIGURATION:
            return ImageConstants.RELEASE_CONFIG;
        case USER:
            return ImageConstants.USER;
        case GROUP:
            return ImageConstants.GROUP;
        default:
            return ImageConstants.BASELINE;
        }
    }

    public static ExamImageDescriptor getIcon(VersionPickerKind kind) {
        if (kind == null) {
            return null;
        }
        // Only RELEASE_BASELINE has its own icon; every other picker kind shows BASELINE.
        return kind == VersionPickerKind.RELEASE_BASELINE ? ImageConstants.RELEASE_BASELINE : ImageConstants.BASELINE;
    }
}
