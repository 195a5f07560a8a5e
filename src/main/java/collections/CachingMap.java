package collections;

import java.util.HashMap;
import java.util.Map;

public class CachingMap<K, V> extends BaseMap<K, V>
	{
	private final HashMap<K, Node<K, V>> entries = new HashMap<K, Node<K, V>>();

	public CachingMap()
		{
		}

	@Override
	public V remove(Object key)
		{
		V value = super.remove(key);
		// Both stores are cleared so that find and contains no longer see the key.
		entries.remove(key);
		return value;
		}

	/**
	 * Gets entry by key
	 *
	 * @param key key to retrieve data
	 * @return entry
	 */
	public Map.Entry<K, V> getEntry(Object key)
		{
		// Returns null when the key is absent.
		return contains(key) ? entries.get(key).entry : null;
		}

	/**
	 * Contains key
	 *
	 * @param key the specified key
	 * @return true if contains, otherwise false
	 */
	public boolean contains(Object key)
		{
		return entries.containsKey(key);
		}

	@Override
	protected Node<K, V> find(Object key)
		{
		return entries.get(key);
		}

	@Override
	public V putIfAbsent(K key, V value)
		{
		// An existing value is returned without being replaced.
		Node<K, V> old = find(key);
		if (old != null)
			return old.value;

		entries.put(key, newEntry(key, value));
		return null;
		}
	}
