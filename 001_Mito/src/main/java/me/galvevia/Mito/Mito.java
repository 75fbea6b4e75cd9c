/*
 * Plugin entry point that stores itself in a static field, so the singleton helpers Setup, Msg and
 * Function can reach config and data through getMain. onEnable stops and disables the plugin
 * unless both Vault and Legendchat are present. It then copies default files, loads data.yml,
 * registers the listener and both command executors, builds the scoreboard when enabled, and
 * schedules the repeating UpdateRunnable.
 */
package me.galvevia.Mito;

import java.io.File;
import java.io.IOException;

import me.galvevia.Mito.Threads.Runnables.UpdateRunnable;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.HandlerList;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class Mito extends JavaPlugin
{
	
	public Scoreboard sb;
	public Team team;
	
	private static Mito main;
	public static Economy economy = null;
	
	public File dataFile;
	public YamlConfiguration cfgmito;
	
	public void onEnable()
	{
		// This must come first, because every helper called below reaches the plugin through
		// getMain.
		main = this;
		if(!Setup.get().getPlugin("Vault"))
		{
			Setup.get().disablePlugin();
			return;
		}
		else if(!Setup.get().getPlugin("Legendchat"))
		{
			Setup.get().disablePlugin();
			return;
		}
		else
		{
			long start = System.currentTimeMillis();
			
			Msg.get().console("&aLigando Plugin.");
			
			Setup.get().setupYaml("config.yml");
			Setup.get().setupYaml("data.yml");
			
			// data.yml is loaded only after setupYaml has copied it in, so a first run reads the
			// bundled defaults.
			dataFile = new File(getDataFolder(), "data.yml");
			cfgmito = YamlConfiguration.loadConfiguration(dataFile);
			
			Msg.get().console("&aMito Atual: "+Function.get().getMito());
			
			setupEconomy();
			
			Bukkit.getServer().getPluginManager().registerEvents(new Eventos(), this);
			getCommand("mito").setExecutor(new Comandos());
			getCommand("setmito").setExecutor(new Comandos());
			
			if(getConfig().getBoolean("Configuracoes.Ativar.Scoreboard") == true)
			{
				// sb stays null when this option is off, which makes Function.updateScore return
				// early.
				sb = Bukkit.getScoreboardManager().getNewScoreboard();
				Team adMito = sb.registerNewTeam("msmito");
				adMito.setPrefix(getConfig().getString("ScoreboardTag").replaceAll("&", "§"));
			}
			int tempocheck = getConfig().getInt("Configuracoes.Delay.Scoreboard");
			// The delay is in seconds and the scheduler counts ticks at 20 per second, so a value
			// of 5 gives a 100-tick period.
			Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(this, new UpdateRunnable(), 0L, tempocheck*20);
			
			Msg.get().console("&aPlugin Ativado. ("+(System.currentTimeMillis()-start)+" ms)");
		}
	}
	
	public void onDisable()
	{
		Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §aPlugin Desativado.");
		HandlerList.unregisterAll(new Eventos());
	}
	
	public void saveData()
	{
		try
		{
			cfgmito.save(dataFile);
			return;
		}
		catch(IOException e)
		{
			Msg.get().console("&cErro ao Salvar Data.yml");
		}
	}
	
	public static Mito getMain()
	{
		return main;
	}
	
	 private boolean setupEconomy()
	  {
	    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager().getRegistration(Economy.class);
	    if (economyProvider != null) {
	      economy = economyProvider.getProvider();
	      saveDefaultConfig();
	    }
	    return economy != null;
	  }
}
