// Stand-in for Vault's Chat service: per-name prefixes and suffixes set on it.
package net.milkbowl.vault.chat;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Chat
{
	public Map<String, String> prefixes = new HashMap<>();
	public Map<String, String> suffixes = new HashMap<>();

	public String getPlayerPrefix(Player player)
	{
		return prefixes.getOrDefault(player.getName(), "");
	}

	public String getPlayerSuffix(Player player)
	{
		return suffixes.getOrDefault(player.getName(), "");
	}
}
