package de.vw.exam.client.administration.configuration.internal;

import de.vw.exam.client.utilities.util.plugin.AbstractBasicUIPlugin;

/**
 * The activator class controls the plug-in life cycle
 */
public class ConfigurationPlugin extends AbstractBasicUIPlugin {

	private static ConfigurationPlugin plugin;

	public ConfigurationPlugin() {
		// Each construction replaces the shared instance; getDefault returns null before the
		// first.
		plugin = this;
	}

	public static ConfigurationPlugin getDefault() {
		return plugin;
	}
}
