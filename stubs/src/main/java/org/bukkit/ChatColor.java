// Stand-in for Bukkit's ChatColor.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor
{
	LIGHT_PURPLE('d'), RED('c');

	final char code;

	ChatColor(char code)
	{
		this.code = code;
	}

	@Override
	public String toString()
	{
		return "\u00a7" + code;
	}

	public static String translateAlternateColorCodes(char alt, String text)
	{
		// Keeps the letter's case; Bukkit lowercases it.
		return text.replaceAll("(?i)" + Pattern.quote("" + alt) + "([0-9a-fk-or])", "\u00a7$1");
	}
}
