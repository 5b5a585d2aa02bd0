package de.beltatra.robocup.util;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Packs several small numbers, each with its own exclusive upper bound, into
 * one big number with mixed radix and splits that number into digits of base
 * {@link #numberSize}. {@link #decodeNumbers(Integer[], Integer[])} reverses
 * this when given the same bounds.
 */
public class NumberAppender {

	/**
	 * The appended numbers together with their bounds.
	 */
	LinkedList<Pair> numbers = new LinkedList<Pair>();

	/**
	 * Internal class only for holding two numbers.
	 */
	private class Pair{
		/** Exclusive upper bound of the number. */
		int size;
		/** Number in range of this pair. */
		int number;
		/** Modest constructor which just sets member. */
		public Pair(int number, int size){
			this.number = number;
			this.size = size;
		}
	}

	/**
	 * The base of the digits returned by {@link #getNumbers()}.
	 */
	static int numberSize = 74;
	
	/**
	 * Appends the number with its bound.
	 * @param number The number to be saved.
	 * @param max The exclusive bound for the number. This is needed to
	 * determine how to handle the number and especially later when decoding
	 * the number.
	 * @throws Exception when the number is not smaller than max.
	 */
	void appendNumber(int number, int max) throws Exception{
		// Numbers equal to or above max are rejected, and the pair is stored only after the check.
		if(number >= max){
			throw new Exception("Number to append is bigger than the allowed size "+number+" of "+max);
		}
		numbers.add(new Pair(number, max));
	}

	/**
	 * Combines all appended numbers into one big number with the help of the
	 * BigInteger class and splits it into digits of base
	 * {@link #numberSize}, least significant digit first.
	 * @return the digits of the combined number.
	 */
	Integer[] getNumbers(){
		BigInteger bi = new BigInteger("0");
		BigInteger range = new BigInteger("1");
		for(Pair p : numbers){
			// The first appended number ends up most significant. E.g. (2 of 5) then (3 of 4): bi
			// = 2*4 + 3 = 11 and range = 5*4 = 20.
			range = range.multiply(new BigInteger(Integer.toString(p.size)));
			// Multiplying zero gives zero, so skipping it changes nothing.
			if(bi.compareTo(BigInteger.ZERO) != 0){
				bi = bi.multiply(new BigInteger(Integer.toString(p.size)));
			}
			bi = bi.add(new BigInteger(Integer.toString(p.number)));
		}

		int nums = 0;
		Vector<Integer> ints = new Vector<Integer>();
		BigInteger bi2;
		// One digit is produced per division of range by numberSize until range reaches zero, so the
		// digit count depends only on the bounds. A product of 20 gives one digit [11], and a
		// product of 74 gives two. With nothing appended, range is 1 and the result is [0].
		while(range.compareTo(BigInteger.ZERO) != 0){
			range = range.divide(new BigInteger(Integer.toString(numberSize)));
			bi2 = bi.mod(new BigInteger(Integer.toString(numberSize)));
			ints.add(bi2.intValue());
			bi = bi.divide(new BigInteger(Integer.toString(numberSize)));
			nums++;
		}
		return ints.toArray(new Integer[nums]);
	}

	/**
	 * Decodes the numbers packed up by getNumbers() of this class to the initial
	 * numbers.
	 * @param numbers The digits to be decoded, least significant first.
	 * @param sizes the bounds of the appended numbers in the order they were
	 * appended.
	 * @return the integer number array.
	 */
	static Integer[] decodeNumbers(Integer[] numbers, Integer[] sizes){
		// combine all digits into one big number
		BigInteger bi = new BigInteger("0");
		// Digits arrive least significant first, so they are folded in from the end. Encoding and
		// decoding must see the same numberSize, a shared static field.
		for(int i=numbers.length-1;i>=0;i--){
			if(bi.compareTo(BigInteger.ZERO) != 0){
				bi = bi.multiply(new BigInteger(Integer.toString(numberSize)));
			}
			bi = bi.add(new BigInteger(numbers[i].toString()));
		}
		
		Integer[] decoded = new Integer[sizes.length];
		BigInteger bi2;
		// The last appended number is least significant, so it is peeled off first. E.g. 11 with
		// sizes [5, 4]: 11 mod 4 = 3, then 2 mod 5 = 2, giving [2, 3].
		for(int i=sizes.length-1;i >= 0; i--){
			bi2 = bi.mod(new BigInteger(sizes[i].toString()));
			bi = bi.divide(new BigInteger(sizes[i].toString()));
			decoded[i] = bi2.intValue();
		} 
		return decoded;
	}

}
