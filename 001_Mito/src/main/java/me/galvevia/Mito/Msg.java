/*
 * Formats plugin text by turning & colour codes into § and replacing <prefix> with the configured
 * Prefix. getMsg applies this to a config entry looked up by path.
 */
package me.galvevia.Mito;

import org.bukkit.Bukkit;

public class Msg
{
	private static Msg get = new Msg();
	
	public static Msg get()
	{
		return get;
	}
	
	public void console(String msg)
	{
		Bukkit.getServer().getConsoleSender().sendMessage(("&3[&bModernCraft-Mito&3] "+msg).replaceAll("&", "§"));
	}
	
	public String Prefix()
	{
		return Mito.getMain().getConfig().getString("Prefix").replaceAll("&", "§");
	}
	
	public String replace(String replacer)
	{
		return replacer.replaceAll("&", "§").replaceAll("<prefix>", Prefix());
	}
	
	public String getMsg(String path)
	{
		return replace(Mito.getMain().getConfig().getString(path));
	}
}
