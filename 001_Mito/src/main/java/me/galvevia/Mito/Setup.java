/*
 * Startup helpers used by Mito.onEnable. setupYaml copies a bundled resource into the data folder
 * only when the file is missing, getPlugin reports whether a named plugin is loaded, and
 * disablePlugin shuts this plugin down.
 */
package me.galvevia.Mito;

import java.io.File;

import org.bukkit.Bukkit;

public class Setup
{
	private static Setup get = new Setup();
	
	public static Setup get()
	{
		return get;
	}
	
	public void setupYaml(String yaml)
	{
		File file = new File(Mito.getMain().getDataFolder(), yaml);
		if(!file.exists())
		{
			// Passing false stops saveResource from overwriting, and the exists check above
			// already ensures the file is absent.
			Mito.getMain().saveResource(yaml, false);
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §a"+yaml+" Criado.");
			return;
		}
		else Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §a"+yaml+" Carregado.");
	}
	
	public boolean getPlugin(String Plugin)
	{
		if(Bukkit.getPluginManager().getPlugin(Plugin) != null)
		{
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §a"+Plugin+" Encontrado.");
			return true;
		}
		else
		{
			Bukkit.getConsoleSender().sendMessage("§3[§bModernCraft-Mito§3] §c"+Plugin+" Nao Encontrado.");
			return false;
		}
	}
	
	public void disablePlugin()
	{
		Bukkit.getServer().getPluginManager().disablePlugin(Mito.getMain());
	}
}
