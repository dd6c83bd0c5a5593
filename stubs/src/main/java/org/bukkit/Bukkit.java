// Stand-in for Bukkit's static entry point.
package org.bukkit;

import org.bukkit.entity.Player;

public class Bukkit
{
	static Server server;

	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}
}
