/*
 * Combines model element and configuration object roles; being a model element, its getName
 * returns NameTO.
 */
package de.vw.exam.shared.ws1.base;

public interface ModelDomainTO extends ModelElementTO, ConfigObjectTO {
}
