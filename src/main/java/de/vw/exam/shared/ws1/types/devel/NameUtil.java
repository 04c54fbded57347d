/*
 * Static helpers for names: build a one-part name, copy a full name, and render a full name as
 * text for the server.
 */
package de.vw.exam.shared.ws1.types.devel;

import de.vw.exam.shared.ws1.types.FullnameTO;
import de.vw.exam.shared.ws1.types.NameTO;
import de.vw.exam.shared.ws1.types.TypesMeta;

import org.eclipse.emf.ecore.util.EcoreUtil;

public final class NameUtil {

    private NameUtil() {
    }

    public static NameTO createSimpleNameTO(String name) {
        NameTO to = TypesMeta.FACTORY.createNameTO();
        to.getParts().add(name);
        return to;
    }

    public static FullnameTO copy(FullnameTO name) {
        return EcoreUtil.copy(name);
    }

    /** The parts joined by "/", as the server's findByFullname takes them. */
    public static String getDatabaseText(FullnameTO name) {
        // Example: parts [DemoProject, Powertrain] give DemoProject/Powertrain here, whereas
        // getDisplayText gives DemoProject.Powertrain.
        return String.join("/", name.getParts());
    }
}
