/*
 * Marker subtype of ConfigurationTO for model configurations; declares no members.
 */
package de.vw.exam.shared.ws1.base;

public interface ModelConfigurationTO extends ConfigurationTO {
}
