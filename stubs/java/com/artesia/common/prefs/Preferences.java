// Stand-in for the asset platform's preferences (the host program, not rebuilt here): reads
// COMPONENT.KEY.NAME=value lines from the file named by the system property "preferences.file".
package com.artesia.common.prefs;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Preferences {

	private static final Properties SETTINGS = load(System.getProperty("preferences.file", "stubs/preferences.properties"));

	private static Properties load(String file) {
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(Paths.get(file))) {
			settings.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException("Cannot read the preferences file " + file, e);
		}
		return settings;
	}

	public static String getPreference(String component, String key, String name) {
		return getPreference(component, key, name, null);
	}

	public static String getPreference(String component, String key, String name, String defaultValue) {
		return SETTINGS.getProperty(component + "." + key + "." + name, defaultValue);
	}

	public static int getIntPreference(String component, String key, String name, int defaultValue) {
		String value = getPreference(component, key, name, "").trim();
		return value.isEmpty() ? defaultValue : Integer.parseInt(value);
	}

	/** Every name under component.key with its value, or null where there is none. */
	public static Map<String, Object> getAllPreferences(String component, String key) {
		String prefix = component + "." + key + ".";
		Map<String, Object> all = new HashMap<>();
		for (String setting : SETTINGS.stringPropertyNames()) {
			if (setting.startsWith(prefix)) {
				all.put(setting.substring(prefix.length()), SETTINGS.getProperty(setting));
			}
		}
		return all.isEmpty() ? null : all;
	}
}
