// Stand-in for Bukkit's Sound: the one sound the plug-ins play.
package org.bukkit;

public enum Sound { AMBIENCE_THUNDER }
