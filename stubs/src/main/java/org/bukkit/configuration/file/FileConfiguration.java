/* Stand-in for Bukkit's FileConfiguration. */
package org.bukkit.configuration.file;

import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
	private final Map<String, Object> root;
	private final Map<?, ?> defaults;

	public FileConfiguration(Map<String, Object> root, Map<?, ?> defaults) {
		this.root = root == null ? new LinkedHashMap<>() : root;
		this.defaults = defaults;
	}

	public String getString(String path, String fallback) {
		Object value = root;
		for (String key : path.split("\\.")) {
			value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
		}
		return value == null ? fallback : value.toString();
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value) {
		Map<String, Object> section = root;
		String[] keys = path.split("\\.");
		for (int i = 0; i < keys.length - 1; i++) {
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is stored as a key with null here, while Bukkit's set removes the key.
		section.put(keys[keys.length - 1], value);
	}

	/**
	 * This returns the configuration itself, where Bukkit returns a separate
	 * FileConfigurationOptions object.
	 */
	public FileConfiguration options() {
		return this;
	}

	public void copyDefaults(boolean copy) {
		if (copy) {
			copy(defaults, "");
		}
	}

	private void copy(Map<?, ?> section, String path) {
		section.forEach((key, value) -> {
			if (value instanceof Map) {
				copy((Map<?, ?>) value, path + key + ".");
			} else if (getString(path + key, null) == null) {
				set(path + key, value);
			}
		});
	}

	public String saveToString() {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		return new Yaml(options).dump(root);
	}
}
