// Stand-in for Legendchat's ChatMessageEvent: a chat line's sender and the values of its format's tags ("" until set).
package br.com.devpaulo.legendchat.api.events;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;

public class ChatMessageEvent {
	private final Player sender;
	private final Map<String, String> tags = new LinkedHashMap<>();

	public ChatMessageEvent(Player sender, String... tags) {
		this.sender = sender;
		for (String t : tags) this.tags.put(t, "");
	}

	public List<String> getTags() { return new ArrayList<>(tags.keySet()); }
	public Player getSender() { return sender; }
	public void setTagValue(String tag, String value) { tags.put(tag, value); }

	/** The format with each {tag} filled in. */
	public String fill(String format) {
		for (Map.Entry<String, String> t : tags.entrySet()) format = format.replace("{" + t.getKey() + "}", t.getValue());
		return format;
	}
}
