package de.beltatra.robocup.util;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 *
 * Arrays2 adds some useful methods to java.util.Arrays.
 *
 */
public class Arrays2 {

	/**
	 * Only static methods. Prevents from creation of object.
	 */
	private Arrays2() {
		// nop
	}

	/**
	 * brings an array in a new order
	 * @param array The target array.
	 * @param idx Array of indexes.
	 */
	public static <U> U[] rearrange(final U[] array, final Integer[] idx) {
		// The result has the same runtime component type as array, so it can be assigned to
		// a concrete array type such as String[].
		@SuppressWarnings("unchecked")
		final U[] rearranged = (U[]) Array.newInstance(array.getClass().getComponentType(), idx.length);
		for (int i = 0; i < rearranged.length; i++) {
			// idx picks the elements: it may be shorter than array or repeat indices. An index
			// outside array throws.
			rearranged[i] = array[idx[i]];
		}
		return rearranged;
	}

	/**
	 * brings a list in a new order
	 * @param list List to be rearranged.
	 * @param idx Array of indexes.
	 */
	public static <U> U[] rearrange(final List<U> list, final Integer[] idx) {
		@SuppressWarnings("unchecked")
		final U[] rearranged = (U[]) new Object[idx.length];
		for (int i = 0; i < rearranged.length; i++) {
			rearranged[i] = list.get(idx[i]);
		}
		return rearranged;
	}

	/**
	 * swaps two items inside an array.
	 * @param array The target array.
	 * @param i The position of the first item.
	 * @param j The position of the second item.
	 */
	public static <U> void swap(final U[] array, int i, int j) {
		// Also works when i equals j.
		U tmp = array[j];
		array[j] = array[i];
		array[i] = tmp;
	}

	/**
	 * sorts struct array indices ascending.
	 * @param list struct array.
	 * @return sorted index array
	 */
	public static <U> Integer[] sortIndices(final List<U> list,
			final Comparator<U> comparator) {
		// The result lists original positions in ascending order of their elements, e.g. [30, 10,
		// 20] gives [1, 2, 0]. Passing it to rearrange yields the sorted elements.
		Integer[] idx = new Integer[list.size()];
		for (int i = 0; i < list.size(); i++) {
			idx[i] = i;
		}

		// Arrays.sort on objects is stable, so equal elements keep their original index order.
		Arrays.sort(idx, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return comparator.compare(list.get(o1), list.get(o2));
			}
		});

		return idx;
	}

	/**
	 * sorts struct array indices ascending.
	 * @param list struct array.
	 * @return sorted index array
	 */
	public static <U extends Comparable<U>> Integer[] sortIndices(
			final List<U> list) {
		Integer[] idx = new Integer[list.size()];
		for (int i = 0; i < list.size(); i++) {
			idx[i] = i;
		}

		Arrays.sort(idx, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return list.get(o1).compareTo(list.get(o2));
			}
		});

		return idx;
	}

	/**
	 * sorts struct array indices ascending.
	 * @param list struct array.
	 * @return sorted index array
	 */
	public static <U extends Comparable<U>> Integer[] sortIndices(
			final U[] list) {
		Integer[] idx = new Integer[list.length];
		for (int i = 0; i < list.length; i++) {
			idx[i] = i;
		}

		Arrays.sort(idx, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return list[o1].compareTo(list[o2]);
			}
		});

		return idx;
	}
	
	/**
	 * sorts struct array indices ascending.
	 * @param list struct array.
	 * @return sorted index array
	 */
	public static <U> Integer[] sortIndices(
			final U[] list, final Comparator<U> comparator) {
		Integer[] idx = new Integer[list.length];
		for (int i = 0; i < list.length; i++) {
			idx[i] = i;
		}

		Arrays.sort(idx, new Comparator<Integer>() {
			@Override
			public int compare(Integer o1, Integer o2) {
				return comparator.compare(list[o1], list[o2]);
			}
		});

		return idx;
	}

}
