// Stand-in for Bukkit's Player; players who join are ops.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender
{
	public boolean op = true;
	public List<String> messages = new ArrayList<>();
	Server server;
	String name;

	public Player(Server server, String name)
	{
		this.server = server;
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public String getDisplayName()
	{
		return name;
	}

	public void sendMessage(String message)
	{
		messages.add(message);
		System.out.println("[to " + name + "] " + message);
	}

	public void chat(String message)
	{
		server.chat(this, message);
	}

	// Bukkit's rule for a permission that plugin.yml does not declare.
	public boolean hasPermission(String permission)
	{
		return op;
	}
}
