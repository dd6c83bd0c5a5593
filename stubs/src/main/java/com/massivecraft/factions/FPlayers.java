// Stand-in for Factions' FPlayers, FPlayer and Faction: faction tags by player name.
package com.massivecraft.factions;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class FPlayers
{
	public static FPlayers i = new FPlayers();
	public Map<String, String> tags = new HashMap<>();

	public FPlayer get(Player player)
	{
		// Builds a new FPlayer and Faction on each call, unlike Factions, which keeps one FPlayer
		// per player.
		return new FPlayer(new Faction(tags.getOrDefault(player.getName(), "")));
	}

	public static class FPlayer
	{
		Faction faction;

		FPlayer(Faction faction)
		{
			this.faction = faction;
		}

		public Faction getFaction()
		{
			return faction;
		}
	}

	public static class Faction
	{
		String tag;

		Faction(String tag)
		{
			this.tag = tag;
		}

		public String getTag()
		{
			return tag;
		}
	}
}
