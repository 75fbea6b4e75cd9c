// Stand-in for Bukkit's Player: an online player of the stand-in server; what it gets is printed with its name.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends OfflinePlayer implements CommandSender {
	private Scoreboard scoreboard;
	private Player killer;

	public Player(String name) { super(name); }
	public Player getPlayer() { return this; }
	public World getWorld() { return new World(); }
	public Location getLocation() { return new Location(0, 64, 0); }
	public void playEffect(Location l, Effect effect, int data) { sendMessage("effect " + effect + " at " + l); }
	public Scoreboard getScoreboard() { return scoreboard; }
	public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
	public Player getKiller() { return killer; }
	public void setKiller(Player killer) { this.killer = killer; }
	/**
	 * The node is ignored: operators get every permission and others none, whereas Bukkit checks
	 * each node and its default.
	 */
	public boolean hasPermission(String node) { return Bukkit.getServer().isOp(getName()); }
	public void sendMessage(String message) { Bukkit.getServer().print("[" + getName() + "] " + message); }
}
