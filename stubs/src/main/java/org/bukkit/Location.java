// Stand-in for Bukkit's Location: a point that offsets can be added to.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
	private double x, y, z;

	public Location(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
	public Location add(Vector v) { x += v.x; y += v.y; z += v.z; return this; }
	public String toString() { return x + " " + y + " " + z; }
}
