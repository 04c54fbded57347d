/*
 * Factory for this package's transfer objects. Each create method returns a new, separate
 * implementation instance. Callers reach it through the shared FACTORY constant and see only the
 * interfaces.
 */
package de.vw.exam.shared.ws1.types;

import de.vw.exam.shared.ws1.types.impl.CTOJobResultTOImpl;
import de.vw.exam.shared.ws1.types.impl.FullnameTOImpl;
import de.vw.exam.shared.ws1.types.impl.JobResultTOImpl;
import de.vw.exam.shared.ws1.types.impl.NameTOImpl;

public final class TypesMeta {

    public static final TypesMeta FACTORY = new TypesMeta();

    public NameTO createNameTO() {
        return new NameTOImpl();
    }

    public FullnameTO createFullnameTO() {
        return new FullnameTOImpl();
    }

    public JobResultTO createJobResultTO() {
        return new JobResultTOImpl();
    }

    public CTOJobResultTO createCTOJobResultTO() {
        return new CTOJobResultTOImpl();
    }
}
