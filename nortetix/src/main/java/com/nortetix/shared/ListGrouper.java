package com.nortetix.shared;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * List Grouper.
 * Takes an (unordered) Iterator and groups its items by a function.
 * <p/>
 * Will not combine items, and preserves the order in which groups and items are encountered.
 */
public class ListGrouper<K, V> {
	/**
	 * Groups the items of an Iterator by the value the identifier returns for each of them.
	 *
	 * @param input The Iterator of the items
	 * @param type  The type identifier
	 * @return A Map, where the keys are the group values returned by {@code type}, and the values are the lists of
	 *         items in each group. Items whose group value is null are left out.
	 */
	public Map<K, List<V>> group(Iterator<V> input, ListGroupIdentifier<K, V> type) {
		// LinkedHashMap keeps groups in the order their first item appears, and each list keeps
		// input order. Keys are matched by equals() and hashCode(). Empty input gives an empty
		// map.
		LinkedHashMap<K, List<V>> result = new LinkedHashMap<K, List<V>>();

		while (input.hasNext()) {
			V eachItem = input.next();

			K uniqueValue = type.getGroupValue(eachItem);
			if (uniqueValue == null)
				continue;
			List<V> subList = result.get(uniqueValue);
			if (subList == null) {
				subList = new LinkedList<V>();
				result.put(uniqueValue, subList);
			}

			subList.add(eachItem);
		}

		return result;
	}

}
