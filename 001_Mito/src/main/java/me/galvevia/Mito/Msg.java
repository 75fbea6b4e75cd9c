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
		// Colour codes are translated after the plugin tag is prepended, so the tag is coloured
		// too.
		Bukkit.getServer().getConsoleSender().sendMessage(("&3[&bModernCraft-Mito&3] "+msg).replaceAll("&", "§"));
	}
	
	public String Prefix()
	{
		String toreturn = Mito.getMain().getConfig().getString("Prefix").replaceAll("&", "§");
		return toreturn;
	}
	
	public String replace(String replacer)
	{
		// '&' is translated before the prefix is inserted, and Prefix() translates its own codes.
		String toreturn = replacer.replaceAll("&", "§").replaceAll("<prefix>", Prefix());
		return toreturn;
	}
	
	public String getMsg(String path)
	{
		// The config path must exist, because the text is used directly.
		String stg = replace(Mito.getMain().getConfig().getString(path));
		return stg;
	}
}
