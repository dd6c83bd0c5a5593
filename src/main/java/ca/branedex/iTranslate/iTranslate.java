/*
 * Plugin entry point. On enable it writes the default config, creates the listener that also
 * handles /translate, sets the translation client's credentials from config, then detects Vault
 * chat and Factions. The prefix, suffix and faction lookups used in translated chat return empty
 * strings when the matching plugin was not found.
 */
package ca.branedex.iTranslate;

import com.massivecraft.factions.FPlayers;
import com.memetix.mst.translate.Translate;

import net.milkbowl.vault.chat.Chat;
import net.milkbowl.vault.permission.Permission;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class iTranslate extends JavaPlugin
{

	EventListener listener;

	public static Permission permission = null;
	public static Chat chat = null;
	boolean vault = false;
	boolean factions = false;

	@Override
	public void onEnable()
	{
		// Must run before the listener is created, because its constructor reads translatedColor
		// and translatedFormat.
		saveDefaultConfig();
		listener = new EventListener(this);

		getCommand("translate").setExecutor(listener);

		FileConfiguration config = getConfig();

		getLogger().info("Loading Bing translatoin services with ClientID: " + config.getString("ClientID"));

		Translate.setClientId(config.getString("ClientID"));
		Translate.setClientSecret(config.getString("ClientSecert"));
		getLogger().info("Translation services loaded!");
		
		
		
		// Vault only counts if setupChat finds a registered Chat provider, which is then kept in
		// the static chat field.
		if (getServer().getPluginManager().getPlugin("Vault")!=null)
		{
			vault = setupChat();
		}
		else
		{
			vault = false;
		}
		// Factions must be enabled, not just present as in the Vault check.
		if (getServer().getPluginManager().isPluginEnabled("Factions"))
		{
			factions = true;
		}
		else
		{
			factions = false;
		}
		
	}
	
	private boolean setupChat()
    {
        RegisteredServiceProvider<Chat> chatProvider = getServer().getServicesManager().getRegistration(net.milkbowl.vault.chat.Chat.class);
        if (chatProvider != null) {
            chat = chatProvider.getProvider();
        }
        return (chat != null);
        
        
    }
	
	  public String getPrefix(Player player)
	  {
		  
		  if (vault)
		  {
	        return ChatColor.translateAlternateColorCodes('&', chat.getPlayerPrefix(player));
		  }
		  else
		  {
			  return "";
		  }
	  }    
	  public String getSuffix(Player player)
	  {
		  
		  if (vault)
		  {
	        return ChatColor.translateAlternateColorCodes('&', chat.getPlayerSuffix(player));
		  }
		  else
		  {
			  return "";
		  }
	  }
	  
	  /**
	   * The name-based overloads look the player up on the server first and then delegate.
	   */
	  public String getPrefix(String player)
	  {

		  return getPrefix(this.getServer().getPlayer(player));
	  }
	  public String getSuffix(String player)
	  {

		  return getSuffix(this.getServer().getPlayer(player));
	  }
	  
	  public String getFaction(String player)
	  {
		  return getFaction(Bukkit.getPlayer(player));
	  }
	  public String getFaction(Player player)
	  {

		  if (factions)
		  {
			  return FPlayers.i.get(player).getFaction().getTag();
		  }
		  else
		  {
			  return "";
		  }
	  }

}
