/*
 * Pairs a value with an immutable entry made once from the key and value, so the two always agree.
 */
package collections;

import java.util.AbstractMap;
import java.util.Map;

/**
 * One key and its value in a BaseMap, with the key-value entry that CachingMap.getEntry returns.
 */
public class Node<K, V>
	{
	public final V value;
	public final Map.Entry<K, V> entry;

	Node(K key, V value)
		{
		this.value = value;
		this.entry = new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
		}
	}
