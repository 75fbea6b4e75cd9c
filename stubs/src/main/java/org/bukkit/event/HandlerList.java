// Stand-in for Bukkit's HandlerList: drops a registered listener.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
	public static void unregisterAll(Listener listener) { Bukkit.getServer().listeners.remove(listener); }
}
