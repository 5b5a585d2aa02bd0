/*
 * Picks where a player should turn its neck so that sectors around it are looked at in order of
 * how long ago they were seen. The circle is split into numbered sectors, and a list of those
 * numbers doubles as a view history: the front holds the sector seen longest ago and the end the
 * most recent. Each step asks getOldestReachableSector for the first sector a neck turn can still
 * reach, applies the turn from getNeckTurnAngle, then calls updateSeen so the sectors now in view
 * move to the end. main and the test methods drive this loop on a dummy player and print every
 * step.
 */
package de.beltatra.robocup.util;

import de.beltatra.robocup.action.TurnNeckAction;
import de.beltatra.robocup.actionfactories.TurnNeckActionFactory;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldobjects.Player;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

public class ViewSectorUtil {
	
	public static void main(String[] args) {
		// Starts the interactive walk-through with body direction -1.137, neck angle 90 and 18
		// sectors of 20 degrees each.
		examine(-1.137d,90, 18);
	}

	/**
	 * Sweeps body directions -1.79 to 1.8 (i/1000) and neck angles -90 to 90 in half-degree steps,
	 * running up to 15 scan steps per pair and reporting pairs where the scan gets stuck.
	 */
	@SuppressWarnings("unused")
	static void test3() {
		int size = 18;
		List<Integer> ss=createSectorList(size);
		for (Integer s : ss) {
			System.out.println("sector "+s+" "+getSectorAngle(ss, s)+"Â°");
		}
		Player p = Player.getDummyInstance();

		boolean previousFailed = false;
		int lastK = -1;
		for (int i = -1790; i <= 1800; i++) {
			if(i%10==0) System.out.println("starting with "+i);
			p.setBodyDir(i/1000d);
			for (double j = -90; j <= 90; j+=0.5) {
				
				boolean failed = false;
				p.setNeckAngle(j);
				List<Integer> ls = createSectorList(size);
				Integer last = null;
				for (int k = 0; k < 15; k++) {
					// A step counts as stuck only when the same sector is picked twice in a row
					// while more than one sector is reachable.
					Integer s = getOldestReachableSector(p, ls);
					// failed if we can't reach a new sector
					if(last==null || !last.equals(s) || getReachable(p, ls).size()<=1) {
						TurnNeckAction t = getNeckTurnAngle(p, ls, s);
						if(t == null) {
							System.out.println("problem from "+
									i+", "+
									j+" failed in "+
									k+" neck="+
									p.getNeckAngle()+" vis:"+
									getVisible(p,ls)+ " neckTurn="+
									t
									+" sector:"+s +" ("+getSectorAngle(ls, s)+")"+
									" sectors="+ls);
							// The stack trace only marks where the report came from; nothing is
							// thrown.
							new Exception().printStackTrace(System.out);;
						}
						p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+t.getAngle()));
						updateSeen(p, ls);
						last = s;

					} else {
						failed = true;
						// only display messages if it differs from before
						if(!previousFailed || lastK != k) {
							// Remembering the failing step means a run of neck angles failing at
							// the same step prints a single report.
							lastK = k;
							System.out.println("problem from "+
									i+", "+
									j+" failed in "+
									k+" neck="+
									p.getNeckAngle()+" vis:"+
									getVisible(p,ls)+ " neckTurn="+
									getNeckTurnAngle(p, ls, s)
									+" sector:"+s +" ("+getSectorAngle(ls, s)+")"+
									" sectors="+ls+" reachable="+getReachable(p, ls));
							new Exception().printStackTrace(System.out);;
						}
						break;
					}
				}
				// Recovery is printed only at the first passing neck angle after a failing run,
				// and lastK is reset so the next failure is reported again.
				if(!failed && previousFailed) {
					lastK = -1;
					System.out.println("ok from "+i+", "+j);
				}
				previousFailed = failed;
			}
		}
	}
	
	@SuppressWarnings("unused")
	static void test0() {
	}
	
	@SuppressWarnings("unused")
	static void examine(double bodyDir, double neckAngle, int size) {
		List<Integer> sl=createSectorList(size);
		Player p = Player.getDummyInstance();
		p.setBodyDir(bodyDir);
		p.setNeckAngle(neckAngle);
		
		while(true) {
			// What's the best action? Compute the best angle for the neck to turn to:
			Integer s=getOldestReachableSector(p, sl);
			double neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
			System.out.println(s+" is oldest sector at "+getSectorAngle(sl, s)+
					", reached with turning head by "+neckTurnAng+" "+sl);
			
			// then do it
			p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+neckTurnAng));
			System.out.println(p.getHeadDir()+" ("+p.getNeckAngle()+")");
			
			// Now we have changed our view direction, so it's time to update the history:
			updateSeen(p, sl);
			System.out.println("updated sectors "+sl);

			try {
				System.in.read();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressWarnings("unused")
	static void test1() {
		List<Integer> sl=createSectorList(6);
		System.out.println(sl);
		
		Player p = Player.getDummyInstance();
		p.setBodyDir(0);
		updateSeen(p,sl);
		System.out.println(sl);
		// What's the best action? Compute the best angle for the neck to turn to:
		Integer s=getOldestReachableSector(p, sl);
		double neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
		System.out.println(s+" is oldest sector at "+getSectorAngle(sl, s)+
				", reached with turning head by "+neckTurnAng);
		System.out.println("but we turn the player a bit.. (1Â°) so now..");
		p.setBodyDir(1);
		s=getOldestReachableSector(p, sl);
		neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
		System.out.println(s+" is oldest sector at "+getSectorAngle(sl, s)+
				", reached with turning head by "+neckTurnAng);
		p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+neckTurnAng));
		updateSeen(p,sl);
		System.out.println(sl);
		s=getOldestReachableSector(p, sl);
		neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
		System.out.println(s+" is oldest sector at "+getSectorAngle(sl, s)+
				", reached with turning head by "+neckTurnAng);
		p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+neckTurnAng));
		updateSeen(p,sl);
		System.out.println(sl);

		System.out.println("turning player back (-1Â°)");
		p.setBodyDir(0);
		s=getOldestReachableSector(p, sl);
		neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
		System.out.println(s+" is oldest sector at "+getSectorAngle(sl, s)+
				", reached with turning head by "+neckTurnAng);
		p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+neckTurnAng));
		System.out.println("new neckAngle: "+p.getNeckAngle());
		updateSeen(p,sl);
		System.out.println(sl);
		System.out.println("===");
	}
	
	
	@SuppressWarnings("unused")
	static void test2() {
		Player p = Player.getDummyInstance();
		p.setBodyDir(-76);
		p.setNeckAngle(0);
		List<Integer> sl=createSectorList(6);
		for (Integer integer : sl) {
			System.out.print(integer+"="+getSectorAngle(sl, integer)+", ");
		}
		System.out.println();
		for (int i = 0; i < 10; i++) {
			Integer s=getOldestReachableSector(p, sl);
			double neckTurnAng = getNeckTurnAngle(p,sl,s).getAngle();
			p.setNeckAngle(Vektor.normalize(p.getNeckAngle()+neckTurnAng));
			updateSeen(p, sl);
			System.out.println(s+" "+getSectorAngle(sl, s)+" "+neckTurnAng+" "+sl+
					" ("+p.getNeckAngle()+", "+p.getBodyDir()+", "+p.getHeadDir()+")");
		}
	}

	/**
	 * Sector numbers start in ascending order, so before anything is seen the lowest number counts
	 * as oldest; zero or a negative count gives an empty list.
	 */
	public static List<Integer> createSectorList(int numSectors) {
		LinkedList<Integer> sectors = new LinkedList<Integer>();
		for (int i = 1; i <= numSectors; i++) {
			sectors.add(i);
		}
		return sectors;
	}
	
	/**
	 * Mutates the history in place; visible sectors are appended in ascending number order, so the
	 * highest visible number ends up most recent.
	 */
	public static void updateSeen(Player p, List<Integer> sectorHistory) {
		// we move the sectors that are currently visible to the end of the list
		for (Integer sector : getVisible(p, sectorHistory)) {
			// sector is an Integer, so remove(Object) deletes the matching value, not the element
			// at that index.
			sectorHistory.remove(sector);
			sectorHistory.add(sector);
		}
	}
	
	/**
	 * The view is the arc between the normalized left and right edges; each sector number 1..size
	 * is tested by its fixed angle, independent of history order.
	 */
	public static List<Integer> getVisible(Player p, List<Integer> sectorHistory) {
		double left = Vektor.normalize(p.getHeadDir()-p.getViewWidth()/2d);
		double right = Vektor.normalize(left+p.getViewWidth());
		List<Integer> justSeen = new ArrayList<Integer>(sectorHistory.size());
		for (int i = 1; i <= sectorHistory.size(); i++) {
			double sectAng = getSectorAngle(sectorHistory, i);
			// A sector also counts when within 2 degrees of the left edge, and every sector counts
			// when the two edges lie within 2 degrees of each other.
			if(isBetween(sectAng, left, right) || Math.abs(left-sectAng)<=2 || Math.abs(left-right)<=2) {
				justSeen.add(i);
			}
		}
		return justSeen;
	}
	
	/**
	 * getReachable keeps history order, so the first element is the sector seen longest ago; an
	 * empty result, including from an empty history, throws.
	 */
	public static Integer getOldestReachableSector(Player p, List<Integer> sectorHistory) {
		List<Integer> reachable = getReachable(p, sectorHistory);
		if (!reachable.isEmpty()) return reachable.get(0);
		throw new NoSuchElementException("no possibly viewable sector");
	}
	
	/**
	 * Walks the history oldest first, keeping sectors whose watchPoint turn exceeds 1 degree in
	 * magnitude, so sectors already faced are dropped along with unreachable ones.
	 */
	public static List<Integer> getReachable(Player p, List<Integer> sectorHistory) {
		LinkedList<Integer> reachable = new LinkedList<Integer>();
		Vektor sec = Vektor.getDummyInstance();
		for (Integer sector : sectorHistory) {
			double sectorAng = getSectorAngle(sectorHistory, sector);
			// One Vektor is reused, so setVektor must reset it to a point 10 units along the
			// sector angle before addToThis each iteration.
			sec.setVektor(10d, Vektor.normalize(sectorAng));
			sec.addToThis(p.getPosition(), sec);

			// Tries to create an action for turning the own neck in a way that allows
			// viewing the given sector. If the sector can't be reached temporarily, no action is
			// created.
			TurnNeckAction turnNeck = TurnNeckActionFactory.watchPoint(p, sec);
			if(turnNeck!=null && Math.abs(turnNeck.getAngle())>1) reachable.add(sector);
		}
		return reachable;
	}
	
	/**
	 * Builds the same 10-unit target as getReachable but returns watchPoint's result as is,
	 * including null for an unreachable sector and turns of 1 degree or less.
	 */
	public static TurnNeckAction getNeckTurnAngle(Player p, List<Integer> sectorHistory, Integer sector) {
		double sectorAng = getSectorAngle(sectorHistory,sector);
		Vektor sec = Vektor.getDummyInstance();
		sec.setVektor(10d, sectorAng);
		sec.addToThis(p.getPosition(), sec);
		
		// Tries to create an action for turning the own neck in a way that allows
		// viewing the given sector. If the sector can't be reached temporarily, no action is
		// created.
		return TurnNeckActionFactory.watchPoint(p, sec);
	}
	
	/**
	 * Bounds are inclusive; when left exceeds right the arc crosses ±180, e.g. left 170 and right
	 * -170 accept 175 and -175 but reject 0.
	 */
	private static boolean isBetween(double value, double angleLeft, double angleRight) {
		if(angleLeft<=angleRight) {
			return (angleLeft<=value && value<=angleRight);
		} else {
			return (!(angleRight<value && value<angleLeft));
		}
	}
	
	/**
	 * Sector s maps to -180 + s*360/size, so the last sector sits at 180; with 18 sectors, sector
	 * 1 is -160 and sector 9 is 0.
	 */
	public static double getSectorAngle(List<Integer> sectorHistory, Integer sector) {
		double sectorSize = 360d/sectorHistory.size();
		return -180+sectorSize*sector;
	}
}
