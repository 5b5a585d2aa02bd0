package de.beltatra.robocup.team;

import de.beltatra.robocup.geometry.Rectangle;
import de.beltatra.robocup.geometry.Vektor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A team formation which arranges the field players in rows.
 *
 */
public class Formation {

	/**
	 * The rows contain a number of players which "should be positioned in one
	 * line".
	 */
	private List<Integer> rows = Arrays.asList(4, 4, 2);
	
	/**
	 * The enumerationView lists for each player position the index of the row
	 * it belongs to.
	 */
	private List<Integer> enumerationView = new ArrayList<Integer>(10);

	/**
	 * Encodes the default position of the players as a number of rows which
	 * contain a number of players which all should be at their specific default
	 * position in the row.
	 * @param rows the list of which rows contain how many players in one line.
	 * @throws IllegalArgumentException If the sum of numbers in given list is
	 * not 10.
	 */
	public void setRows(final List<Integer> rows) {
		// Exactly ten field players must be distributed: 4,3,3 passes and 4,4,3 is rejected. On
		// rejection the old rows and cached view stay in place.
		if (sum(rows) != 10) {
			throw new IllegalArgumentException();
		}
		// Drops the cached view so the next getEnumerationView rebuilds it from the new rows.
		enumerationView.clear();
		// Copied so later changes to the caller's list do not reach this formation.
		this.rows = new ArrayList<>(rows);
	}

	/**
	 * Sums the values in the list of integers.
	 * @param addends the integer addends to be summed.
	 * @return the sum of all integers in the list.
	 */
	private int sum(List<Integer> addends){
		int sum = 0;
		for (Integer integer : addends) {
			sum += integer;
		}
		return sum;
	}

	/**
	 * @return a copy of the rows (which should not be modified).
	 */
	public List<Integer> getRows() {
		return new ArrayList<Integer>(rows);
	}

	/**
	 * Calculates - if not already done - the enumeration view, which contains
	 * for each player position the index of its row.
	 * @return a copy of the list "enumerationView".
	 */
	public List<Integer> getEnumerationView() {
		calculateIteration();
		return new ArrayList<Integer>(enumerationView);
	}

	/**
	 * Fills the enumerationView from the rows unless it is already filled.
	 * Each row index is repeated as often as the row has players, e.g. rows
	 * "4,4,2" give {0,0,0,0,1,1,1,1,2,2}.
	 */
	private void calculateIteration() {
		int rowIndex = 0;
		// Computed once and cached until setRows clears it.
		if (!enumerationView.isEmpty()) {
			return;
		}
		for (Integer rowSize:rows) {
			for (int i = 0; i < rowSize; i++) {
				enumerationView.add(rowIndex);
			}
			rowIndex++;
		}
	}
	
	/**
	 * Creates a list of vectors, one for each player, which lie in the middle
	 * of the player's cell when the formation bounds are divided into the rows
	 * and each row into its players. Each vector is shifted by the balance
	 * point of the bounds.
	 * 
	 * @param formationBounds The rectangle which describes the bounds of the
	 * formation.
	 * @return list of vectors describing the default formation offsets.
	 */
	public List<Vektor> getDefaultFormationOffset(Rectangle formationBounds) {
		Vektor center = formationBounds.getBalancePoint();

		// Rows are spread along the width (x), and players within a row along the height (y).
		double rowDist = formationBounds.getWidth() / this.getRows().size();
		List<Vektor> positions = new LinkedList<>();
		int rowNum = 0;
		for (Integer playersInRow : this.getRows()) {
			double playerDist = formationBounds.getHeight() / playersInRow;
			// Each position sits in the middle of its cell. Width 30 with 3 rows gives x = 5, 15,
			// 25, and height 40 with 4 players gives y = 5, 15, 25, 35. The balance point is then
			// added to each.
			double x = rowNum * rowDist + rowDist / 2;
			for (int j = 0; j < playersInRow; j++) {
				double y = j * playerDist + playerDist / 2;
				positions.add(
						new Vektor(Vektor.VektorType.XY, x, y).addToThis(center)
						);
			}
			rowNum++;
		}
		return positions;
	}
}
