// Stand-in for Bukkit's Scoreboard: its teams by name.
package org.bukkit.scoreboard;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Scoreboard {
	private final Map<String, Team> teams = new ConcurrentHashMap<>();

	public Team registerNewTeam(String name) {
		Team team = new Team();
		// Overwrites an existing name; Bukkit throws.
		teams.put(name, team);
		return team;
	}

	public Team getTeam(String name) { return teams.get(name); }

	/** The prefix of the team that holds the player, or "" (what the stand-in server shows in its list). */
	public String prefixOf(String player) {
		for (Team t : teams.values()) if (t.has(player)) return t.prefix;
		return "";
	}
}
