// Stand-in for Bukkit's JavaPlugin, with its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin
{
	public Server server;
	public File dataFolder;
	FileConfiguration config;

	public abstract void onEnable();

	public Server getServer()
	{
		return server;
	}

	public Logger getLogger()
	{
		// Bukkit's PluginLogger is named by the canonical class name.
		return Logger.getLogger(getClass().getSimpleName());
	}

	public Command getCommand(String name)
	{
		return server.commands.get(name);
	}

	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		try
		{
			if (!file.exists())
			{
				dataFolder.mkdirs();
				Files.copy(getClass().getResourceAsStream("/config.yml"), file.toPath());
			}
			config = new FileConfiguration(new Yaml().load(Files.readString(file.toPath())));
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	// The data folder's config.yml, as saveDefaultConfig read it.
	public FileConfiguration getConfig()
	{
		// Null before saveDefaultConfig; Bukkit loads it on demand.
		return config;
	}
}
