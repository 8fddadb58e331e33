/* Stand-in for Bukkit's JavaPlugin. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
	private final Yaml yaml = new Yaml();
	private final File file = new File("plugins/" + yaml.<Map<?, ?>>load(getClass().getResourceAsStream("/plugin.yml")).get("name") + "/config.yml");
	private FileConfiguration config;

	public void onEnable() {
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		return false;
	}

	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try {
			config = new FileConfiguration(file.exists() ? yaml.load(Files.readString(file.toPath())) : null, yaml.load(getClass().getResourceAsStream("/config.yml")));
		} catch (IOException e) {
			// Bukkit logs a failed load and carries on; this stub throws instead.
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		file.getParentFile().mkdirs();
		try {
			Files.writeString(file.toPath(), getConfig().saveToString());
		} catch (IOException e) {
			// Bukkit's saveConfig logs an I/O failure rather than throwing as this stub does.
			throw new UncheckedIOException(e);
		}
	}
}
