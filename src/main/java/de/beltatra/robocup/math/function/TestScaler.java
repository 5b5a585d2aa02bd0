/*
 * Builds an increasing Power3ArgFunction on 0 to 10 from three points and prints its coefficients
 * and 101 sampled values in steps of 0.1.
 */
package de.beltatra.robocup.math.function;

import de.beltatra.robocup.geometry.Vektor;

import java.util.ArrayList;

public class TestScaler {

	public static void main(String[] args) {
		ArrayList<Vektor> list = new ArrayList<Vektor>();
		list.add(new Vektor( Vektor.VektorType.XY, 1, 0.9 ));
		list.add(new Vektor( Vektor.VektorType.XY, 5, 0.3 ));
		list.add(new Vektor( Vektor.VektorType.XY, 8, 0.8 ));
		ScaleFunction fun = new Power3ArgFunction( 0, 10, list, true );
		System.out.println(fun);
	}
	
	
}
