package de.beltatra.robocup.util.debugging;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * This is an Object with contains a Map of key-value pairs. The key is a String
 * and must just be set once. The value is a Serializable-Object which uses
 * toString for display.
 * 
 * 
 */
public class DebugMap implements Serializable, NodeVisualizer {

	/**
	 * The Serial UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Insertion order is kept, so tree children appear in the order entries were added.
	 */
	private final HashMap<String, Serializable> map;
	private int id = 0;

	/**
	 * create an new empty DebugMap object
	 */
	public DebugMap() {
		this.map = new LinkedHashMap<String, Serializable>();
	}

	/**
	 * This Adds a new Entry to the Map
	 * 
	 * @param key
	 *            the Key string has to be not null
	 * @param value
	 *            the value can be null
	 * 
	 */
	public void add(String key, Serializable value) {
		// A running counter makes every key unique: add("x", v) twice stores "x(0)" and "x(1)".
		// The counter is shared by all keys and not reset by clear. Lookups with the plain key do
		// not find these entries.
		this.map.put(key + "(" + this.id++ + ")", value);
	}

	public void clear() {
		this.map.clear();
	}

	/**
	 * Gets whether there is an entry with this key
	 * 
	 * @param key
	 * @return yes/no
	 */
	public boolean containsKey(String key) {
		// Matches the exact stored key, including any counter suffix added by add.
		return this.map.containsKey(key);
	}

	/**
	 * Gets the keys from the Map
	 * 
	 * @return keys
	 */
	public Set<String> getKeySet() {
		return this.map.keySet();
	}

	public AgentTreeNode getNode(String name) {
		AgentTreeNode node = new AgentTreeNode(name);
		for (String key : map.keySet()) {
			// Null values show as "null".
			node.add(new AgentTreeNode(key + ": "
					+ ((map.get(key) == null ? "null" : map.get(key).toString()))));
		}

		return node;
	}

	/**
	 * receives entry using the key.
	 * 
	 * @param key
	 * @return value
	 */
	public Serializable getValue(String key) {
		return this.map.get(key);
	}

	public boolean isEmpty() {
		return this.map.isEmpty();
	}

	/**
	 * Adds an new Entry. If an entry with same key exist, older ones get
	 * replaced
	 * 
	 * @param key
	 * @param value
	 */
	public void set(String key, Serializable value) {
		this.map.put(key, value);
	}

}
