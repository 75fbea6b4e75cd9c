// Stand-in for Bukkit's ScoreboardManager (the stand-in Server is its own).
package org.bukkit.scoreboard;

public interface ScoreboardManager {
	Scoreboard getNewScoreboard();
}
