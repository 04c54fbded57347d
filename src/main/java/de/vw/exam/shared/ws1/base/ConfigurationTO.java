package de.vw.exam.shared.ws1.base;

/** A model or release configuration. */
public interface ConfigurationTO extends ConfigObjectTO {
}
