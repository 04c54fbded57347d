/*
 * Factory for the property TOs. FACTORY is a shared instance, and each method returns a new Impl
 * built with new rather than through TOModel's package factory. The returned objects have no id
 * until one is set, so each equals only itself.
 */
package de.vw.exam.shared.ws1.properties;

import de.vw.exam.shared.ws1.properties.impl.VCAssignedSubjectTOImpl;
import de.vw.exam.shared.ws1.properties.impl.VCConfigInheritancePropertiesTOImpl;
import de.vw.exam.shared.ws1.properties.impl.VCInheritanceTOImpl;
import de.vw.exam.shared.ws1.properties.impl.VCRightsPropertiesTOImpl;

public final class PropertiesMeta {

    public static final PropertiesMeta FACTORY = new PropertiesMeta();

    public VCAssignedSubjectTO createVCAssignedSubjectTO() {
        return new VCAssignedSubjectTOImpl();
    }

    public VCConfigInheritancePropertiesTO createVCConfigInheritancePropertiesTO() {
        return new VCConfigInheritancePropertiesTOImpl();
    }

    public VCInheritanceTO createVCInheritanceTO() {
        return new VCInheritanceTOImpl();
    }

    public VCRightsPropertiesTO createVCRightsPropertiesTO() {
        return new VCRightsPropertiesTOImpl();
    }
}
