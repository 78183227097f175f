package com.nortetix.shared;

/**
 *
 * <pre>
 * List<MyClass> list = ...
 * Map<Class, List<MyClass>> classMap = grouper.group(list.iterator(), new {@code ListGroupIdentifier<Class, MyClass>}() {
 * public Class getGroupValue(MyClass obj){
 * return obj.getClass();
 * }
 * });
 * </pre>
 */
public interface ListGroupIdentifier<K, V> {
	/**
	 * The returned value is used as the unique key in a map representing a specific grouping.
	 * <p/>
	 * Will call hashCode() and equals() aginst the values.
	 *
	 * @param value the item to identify.
	 * @return A unique key which will be used to find matching items to group.
	 */
	K getGroupValue(V value);
}
