// Stand-in for Bukkit's Team: a prefix and the names of its members.
package org.bukkit.scoreboard;

import java.util.LinkedHashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

public class Team {
	String prefix = "";
	private final Set<String> names = new LinkedHashSet<>();

	public void setPrefix(String prefix) { this.prefix = prefix; }

	public synchronized Set<OfflinePlayer> getPlayers() {
		Set<OfflinePlayer> players = new LinkedHashSet<>();
		for (String n : names) players.add(Bukkit.getOfflinePlayer(n));
		return players;
	}

	/**
	 * The player stays in any other team, where Bukkit moves them out of it.
	 */
	public synchronized void addPlayer(OfflinePlayer p) { names.add(p.getName()); }
	public synchronized void removePlayer(OfflinePlayer p) { names.remove(p.getName()); }
	synchronized boolean has(String name) { return names.contains(name); }
}
