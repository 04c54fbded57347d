/*
 * Adds to a baseline the id, name and kind of its domain, held as three plain values rather than a
 * ModelDomainTO reference.
 */
package de.vw.exam.shared.ws1.base;

import de.vw.exam.shared.ws1.basetypes.ElementKind;

/** A baseline of a model domain. */
public interface DomainBaselineTO extends BaselineTO {

    String getDomainId();

    void setDomainId(String domainId);

    String getDomainName();

    void setDomainName(String domainName);

    ElementKind getDomainType();

    void setDomainType(ElementKind domainType);
}
