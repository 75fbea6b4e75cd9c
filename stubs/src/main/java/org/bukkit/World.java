// Stand-in for Bukkit's World: the stand-in server prints the effects that a plug-in plays in it.
package org.bukkit;

public class World {
	public void strikeLightningEffect(Location l) { Bukkit.getServer().print("lightning at " + l); }
	public void playSound(Location l, Sound sound, float volume, float pitch) { Bukkit.getServer().print("sound " + sound + " at " + l); }
}
