/*
 * Hands out one shared instance per base and returns the base-b Van der Corput value for an index.
 * Each value reverses the index's base-b digits behind the radix point. Values are cached in an
 * array, and the whole array is rebuilt larger whenever a position past its end is requested.
 */
package de.beltatra.robocup.math.propability;

import java.util.HashMap;
import java.util.Map;

public class VanDerCorputSequence {

    private static Map<Integer, VanDerCorputSequence> sequences;
    private int base = 2;
    private double[] values;

    private VanDerCorputSequence(int base) {
        this.base = base;
        this.values = new double[0];
    }

    public static VanDerCorputSequence getVanDerCorputSequence(int base) {
        // Bases below 2 have no digit expansion, so the caller gets null.
        if (base < 2) {
            return null;
        }

        if (sequences == null) {
            sequences = new HashMap<Integer, VanDerCorputSequence>();
        }

        VanDerCorputSequence seq = sequences.get(base);

        if (seq == null) {
            seq = new VanDerCorputSequence(base);
            sequences.put(base, seq);
        }

        return seq;

    }

    public final double getValue(int position) {
        if (position > (values.length - 1)) {
            // The array grows to at least double its size, so rebuilds stay rare. Example: asking
            // for position 3 on the empty array builds k = 4, giving length 5; asking for position
            // 5 next builds k = max(6, 10) = 10, giving length 11.
            values = generateVanDerCorputSequence(Math.min(Integer.MAX_VALUE, Math.max(position + 1, (values.length * 2))), base);
        }
        return values[position];
    }

    private static final double[] generateVanDerCorputSequence(int k, int b) {

        double[] a;
        double[] g;
        // s[0] is never written and stays 0, so position 0 yields 0.
        double[] s = new double[k + 1];

        for (int i = 1; i <= k; i++) {

            a = reversedBaseDigits(i, b);
            g = new double[a.length];

            for (int j = 1; j <= a.length; j++) {
                g[j - 1] = Math.pow(b, j);
            }

            double sum = 0;

            for (int j = 0; j < a.length; j++) {
                sum += (1d * a[j]) / (1d * g[j]);
            }
            // Example, base 2 and i = 6 (binary 110): a = [0,1,1] with the least significant digit
            // first, so the sum is 0/2 + 1/4 + 1/8 = 0.375.
            s[i] = sum;

        }
        return s;
    }

    private static double[] reversedBaseDigits(double k, int b) {

        double j = fix(Math.log(k) / Math.log(b)) + 1;
        // The log ratio can come out slightly low in floating point, for example for exact powers
        // of b, so j is raised until b^j exceeds k.
        while (Math.pow(b, j) <= k) {
            j++;
        }

        double[] a = new double[(int) j];
        double q = Math.pow(b, (j - 1));

        for (int i = 1; i <= j; i++) {
            a[a.length - i] = Math.floor(k / q);
            k = k - (q * a[a.length - i]);
            q = q / (1d * b);

        }

        return a;

    }

    private static double fix(double tmp) {

        return (tmp > 0) ? Math.floor(tmp) : Math.ceil(tmp);
    }

}
