/*
 * Base for maps that keep each value in a Node. newEntry stores a fresh node under the key,
 * replacing any earlier one, and remove returns the removed node's value, or null when the key is
 * absent.
 */
package collections;

import java.util.HashMap;

/**
 * Map of key to Node: subclasses add nodes through newEntry and look them up through find.
 */
public abstract class BaseMap<K, V>
	{
	private final HashMap<Object, Node<K, V>> nodes = new HashMap<Object, Node<K, V>>();

	protected abstract Node<K, V> find(Object key);

	public abstract V putIfAbsent(K key, V value);

	protected Node<K, V> newEntry(K key, V value)
		{
		Node<K, V> node = new Node<K, V>(key, value);
		nodes.put(key, node);
		return node;
		}

	public V remove(Object key)
		{
		Node<K, V> node = nodes.remove(key);
		return node == null ? null : node.value;
		}
	}
