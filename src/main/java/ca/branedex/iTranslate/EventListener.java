/*
 * Adds chat translation to a Bukkit server. Players pick a target language with the translate
 * command, which is stored by player name in the translate map, and a repeating task copies the
 * map's keys into the players list. Chat that reaches MONITOR priority uncancelled is sent to each
 * listed online player, translated and formatted from the config, in a main-thread task two ticks
 * later. A message containing %t plus a two-letter code is instead cancelled, and the sender chats
 * it again in that language.
 */
package ca.branedex.iTranslate;

import com.memetix.mst.detect.Detect;
import com.memetix.mst.language.Language;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class EventListener implements Listener, CommandExecutor {


	iTranslate plugin;

	Translator translator;

	/**
	 * Maps player name to target language. Entries are added only after a test translation
	 * succeeds and are removed by /translate off.
	 */
	HashMap<String, Language> translate = new HashMap<String, Language>();
	
	/**
	 * Snapshot of translate's keys that startConverting replaces every 100 ticks. afterPlayerChats
	 * iterates this list, so a player who has just opted in may wait up to 100 ticks for
	 * translations.
	 */
	List<String> players = new ArrayList<String> ();
	
	EventListener EL = this;
	
	List<String> langs;
	
	String color;
	String format;
	/**
	 * Registers this listener and starts the refresh task, then reads both config values, turning
	 * '&' codes into color codes.
	 */
	EventListener(iTranslate plugin)
	{
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		translator = new Translator();
		startConverting();
		
		String c = plugin.getConfig().getString("translatedColor");
		color = ChatColor.translateAlternateColorCodes('&', c);
		
		c = plugin.getConfig().getString("translatedFormat");
		format = ChatColor.translateAlternateColorCodes('&', c);
		
	}


	/**
	 * Runs at LOW priority, before afterPlayerChats at MONITOR, so a %t message cancelled here is
	 * never broadcast or translated for listeners.
	 */
	@EventHandler(priority=EventPriority.LOW)
	public void onPlayerChat(final AsyncPlayerChatEvent event)
	{
		if (event.getPlayer().hasPermission("translate.chat"))
		{
	
		
		
		if (event.getMessage().toLowerCase().contains("%t"))
		{
			final String message = event.getMessage();
			// Only the first %t counts, and it is matched case-insensitively.
			int x = message.toLowerCase().indexOf("%t");
			// Needs more than four characters from %t onward. For "hi %tfr bonjour", x is 3, the
			// tail has 12 characters and code is "fr". A bare "%tfr" has exactly 4 and passes
			// through unchanged.
			if (message.substring(x).length() > 4)
			{
				event.setCancelled(true);
				final String code = message.toLowerCase().substring(x+2, x+4);
				
		
				// Translation runs in a main-thread task. The whole message is lowercased and the
				// marker removed before the sender chats the result. Any exception is reported as
				// an invalid code.
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
				{
					public void run()
					{
						try
						{
						Language l = Language.fromString(code);
						String m = message.toLowerCase().replace("%t"+code, "");
						event.getPlayer().chat(translator.translate(m, l));
						}
						catch (Exception e)
						{
							event.getPlayer().sendMessage(ChatColor.LIGHT_PURPLE+"Invalid language code :(");
							
						}
					}
				}
				
				);
			}
		}
		}
	}
	
	
	
	@EventHandler(priority=EventPriority.MONITOR)
	public void afterPlayerChats(final AsyncPlayerChatEvent event)
	{
		if (!event.isCancelled())
		{
		for (final String player : players)
		{

			// Each listener gets its own task two ticks later. Offline names are skipped, and
			// nothing is sent when the message is already detected as the listener's language.
			plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
			{
				public void run()
				{

					Player p = plugin.getServer().getPlayer(player);
					Language lang = translate.get(player);

					Player ep = event.getPlayer();
					try
					{
					if (p != null && Detect.execute(event.getMessage()) != lang)
					{
					String newMessage = color+translator.translate(event.getMessage(), lang);
					// The Vault and Factions hooks in iTranslate return empty strings when that
					// plugin is absent.
					String message = format.replace("{prefix}", plugin.getPrefix(ep)).replace("{player}", ep.getDisplayName()).replace("{suffix}", plugin.getSuffix(ep)).replace("{message}", color+newMessage).replace("{faction}", plugin.getFaction(ep));
					p.sendMessage(message);
					}
					}
					catch (Exception e)
					{
						plugin.getLogger().warning("Exception while translating D: " + e);
					}
					

				}

			}, 2);
		}
		}
	}

	/**
	 * With one argument, off removes the sender, list prints codes and anything else is tried as a
	 * code. With no arguments it reports the current language. Any other count returns false.
	 */
	@Override
	public boolean onCommand(final CommandSender sender, Command cmd, String label, String[] args) {

		if (args.length==1)
		{
			if (args[0].equalsIgnoreCase("off"))
			{
				if (translate.containsKey(sender.getName()))
				{
					translate.remove(sender.getName());
					sender.sendMessage(ChatColor.LIGHT_PURPLE+"Translations turned off");
				}
				else
				{
					sender.sendMessage(ChatColor.LIGHT_PURPLE+"You are not translating");
				}
				return true;

			}
			else if (args[0].equalsIgnoreCase("list"))
			{
				sender.sendMessage(ChatColor.LIGHT_PURPLE+"Looking up language codes!");
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
				{
					public void run()
					{

						try
						{
							langs = Language.getLanguageCodesForTranslation();
						}
						catch (Exception e)
						{
							langs = new ArrayList<String>();
							langs.add(ChatColor.RED+"Error connecting :(");
						}
						
						for (String s : langs)
						{
							sender.sendMessage(s);

						}
						sender.sendMessage(ChatColor.LIGHT_PURPLE+"Above codes can be entered with /translate <code>");


					}

				}
				);
				return true;
			}
			else
			{
				final String val = args[0];
				plugin.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable()
				{
					public void run()
					{
						try
						{
							// A test translation checks the code against the service. On any
							// failure the map stays unchanged and the code is reported as invalid.
							translator.translate("this is a test string...the end.", Language.fromString(val));

							translate.put(sender.getName(), Language.fromString(val));
							sender.sendMessage(ChatColor.LIGHT_PURPLE+"Now translating all chat messages to (language code): " + val);

						}
						catch (Exception e)
						{
							sender.sendMessage(ChatColor.LIGHT_PURPLE+"Invalid language code :(");

						}
					}
				}
				);
				return true;
			}

		}
		else if (args.length == 0)
		{
			if (translate.containsKey(sender.getName()))
			{
				sender.sendMessage(ChatColor.LIGHT_PURPLE+"You are currently translating in: "+translate.get(sender.getName()).toString());
			}
			else
			{
				sender.sendMessage(ChatColor.LIGHT_PURPLE+"You are not currently translating, you can start by using /translate <language>");


			}
			return true;
		}

		return false;

	}


	/**
	 * After 40 ticks and then every 100, builds a new list of the map's keys and swaps it in
	 * rather than editing the old one.
	 */
	public void startConverting()
	{
		plugin.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, new Runnable()
		{
			public void run()
			{
				List<String> list = new ArrayList<String>();
				for (String player : getSet())
				{
					list.add(player);
				}
				setList(list);

			}

		}
		, 40L, 100L);

	}

	public Set<String> getSet()
	{
		return translate.keySet();
	}
	public void setList(List<String> list)
	{
		players = list;
	}

}
