/*
 * Converts a PositioningManager to and from a Spring bean XML file. loadPositioning reads a
 * classpath resource with XmlBeanFactory and looks up the bean with id PositionManager, the id
 * that toSpringXML writes for the root bean. savePositioning builds that XML with toSpringXML and
 * writes it to a file as UTF-8. The formation bean ids, the order of the constructor-args and the
 * property names in the generated XML must match what Spring needs to build the manager,
 * formation, ball point and Vektor classes on load.
 */
package de.beltatra.robocup.geometry.positions;

import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.math.RCMath;

import java.io.FileOutputStream;

import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

public class PositioningLoader {
	
	
	/**
	 * Has three outcomes: the loaded manager; a new no-argument PositioningManager when the bean
	 * has another type; or PositioningManager(true) when loading throws or the bean is null.
	 */
	public static PositioningManager loadPositioning(String path) {
		try {

			ClassPathResource cpr = new ClassPathResource(path);
			// A missing file is only logged and loading goes on, so any exception raised
			// afterwards is caught below and yields the fallback manager.
			if (!cpr.exists())
				System.err.println("[Error] File not found:" + path);
			XmlBeanFactory xml = new XmlBeanFactory(cpr);

			// The id must stay the same as the root bean id written in toSpringXML.
			Object obj = xml.getBean("PositionManager");

			if (obj != null) {
				if (obj instanceof PositioningManager) {
					return (PositioningManager) obj;
				} else {
					System.err
							.println("ERROR: " + path + " read, but is not instance of PositioningManger");
					return new PositioningManager();
				}
			} else
				System.err
						.println("Error reading positioningmanager in tactcitree. Object was NULL!");
		} catch (Exception e) {
			System.err.println("ERROR READING POSMAN: " + e);
			e.printStackTrace();
			return new PositioningManager(true);
		}
		// Reached only when getBean returned null, because every other path returns inside the
		// try.
		return new PositioningManager(true);
	}
	
	/**
	 * Overwrites fileName and returns true only after the bytes are written and flushed. Any
	 * exception, including one thrown by toSpringXML, is logged and returns false.
	 */
	public static boolean savePositioning(PositioningManager pm, String fileName) {
		String data;
		FileOutputStream f_out = null;
		try {
			data = toSpringXML(pm);
			f_out = new FileOutputStream(fileName);
			f_out.write(data.getBytes("UTF-8"));
			f_out.flush();
			f_out.close();
			return true;
		} catch (Exception e) {
			System.err.println("Error writing SoccerScopePositioning.data" + e);
			return false;
		} finally {
			// Closes the stream when a write fails after the file is opened. After a successful
			// close, a second close on a FileOutputStream has no effect.
			if (f_out != null) {
				try {
					f_out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Writes the root bean with a list of refs to the formation beans, then one bean per
	 * formation. Its id is the team name with "Form" added in front unless the name already starts
	 * with it, so "Attack" becomes "FormAttack" and "Formation4" stays as it is.
	 */
	public static String toSpringXML(PositioningManager manager) {

		StringBuffer str = new StringBuffer();
		str.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		str.append("<beans xmlns=\"http://www.springframework.org/schema/beans\"\n");
		str.append("       xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n");
		str
				.append("       xsi:schemaLocation=\"http://www.springframework.org/schema/beans\n");
		str
				.append("           classpath:org/springframework/beans/factory/xml/spring-beans-2.0.xsd\">\n");
		str.append("\n");

		// PositionManager
		str.append("  <!-- PositionManager Main Object //-->\n");
		str.append("  <bean id=\"PositionManager\" class=\"" + manager.getClass().getName()
				+ "\">\n");
		str.append("    <property name=\"formation\">\n");
		str.append("      <list>\n");
		
		// This loop writes only the refs. The second loop below must derive the same names, or the
		// refs point to beans that do not exist.
		for (Formation form : manager.formations) {
			String name = form.team.getTeamName();
			if (!name.startsWith("Form"))
				name = "Form" + name;
			str.append("        <ref bean=\"" + name + "\"/>\n");
		}

		str.append("      </list>\n");
		str.append("    </property>\n");
		str.append("  </bean>\n");

		for (Formation form : manager.formations) {
			String name = form.team.getTeamName();
			if (!name.startsWith("Form"))
				name = "Form" + name;
			
			// Writing of Formation
			str.append("  <bean id=\"" + name + "\" class=\""
					+ form.getClass().getName() + "\">\n");
			// Constructor-arg order is the manager ref, the unprefixed team name, and the list of
			// player roles.
			str.append("    <constructor-arg ref=\"PositionManager\"/>\n");
			str.append("    <constructor-arg value=\"" + form.team.getTeamName()
					+ "\"/>\n");
			str.append("    <constructor-arg>\n");
			str.append("      <list>\n");

			// Writes the roles of player numbers 1 to 11, which gives eleven values in number
			// order.
			for (int i = 1; i < 12; i++) {
				str.append("        <value>" + form.team.getRoleOfPlayer(i)
						+ "</value>\n");
			}
			str.append("      </list>\n");
			str.append("    </constructor-arg>\n");
			str.append("    <property name=\"defensiveBallPoint\">\n");
			str.append("      <list>\n");

			// Each ball point bean takes the formation bean as its first constructor-arg. A
			// special point takes its PosName string as the second argument; any other point takes
			// a Vektor bean built from Pos.
			for (BallPoint pPos : form.defBallPoints) {

				str.append("        <bean class=\"" + pPos.getClass().getName() + "\">\n");
				str.append("          <constructor-arg>\n");
				str.append("            <ref bean=\"" + name + "\"/>\n");
				str.append("          </constructor-arg>\n");

				if (pPos.isSpecial()) {
					str.append("          <constructor-arg value=\"" + pPos.PosName
							+ "\"/>\n");
				} else {
					str.append("          <constructor-arg>\n");
					{
						Vektor v = pPos.Pos;
						str.append("            <bean class=\"" + v.getClass().getName()
								+ "\">\n");
						// x and y are injected as properties, so Spring needs setters for both on
						// the Vektor class.
						str.append("              <property name=\"x\" value=\""
								+ RCMath.round(v.getX(), 1) + "\"/>\n");
						str.append("              <property name=\"y\" value=\""
								+ RCMath.round(v.getY(), 1) + "\"/>\n");
						str.append("            </bean>\n");
					}
					str.append("          </constructor-arg>\n");
				}

				str.append("          <property name=\"playerPos\">\n");
				str.append("            <list>\n");
				// Writes one Vektor bean per entry of playerPos, in list order, so the loaded list
				// keeps the same order as the saved one.
				for (Vektor v : pPos.playerPos) {
					str.append("              <bean class=\"" + v.getClass().getName()
							+ "\">\n");
					str.append("                <property name=\"x\" value=\""
							+ RCMath.round(v.getX(), 1) + "\"/>\n");
					str.append("                <property name=\"y\" value=\""
							+ RCMath.round(v.getY(), 1) + "\"/>\n");
					str.append("              </bean>\n");
				}
				str.append("            </list>\n");
				str.append("          </property>\n");
				str.append("        </bean>\n");
			}
			str.append("      </list>\n");
			str.append("    </property>\n");
			str.append("    <property name=\"offensiveBallPoint\">\n");
			str.append("      <list>\n");
			// Uses the same structure as the defensive block, under offensiveBallPoint. A format
			// change must be made in all three ball point loops.
			for (BallPoint pPos : form.offBallPoints) {
				str.append("        <bean class=\"" + pPos.getClass().getName() + "\">\n");
				str.append("          <constructor-arg>\n");
				str.append("            <ref bean=\"" + name + "\"/>\n");
				str.append("          </constructor-arg>\n");

				if (pPos.isSpecial()) {
					str.append("          <constructor-arg value=\"" + pPos.PosName
							+ "\"/>\n");
				} else {
					str.append("          <constructor-arg>\n");
					{
						Vektor v = pPos.Pos;
						str.append("            <bean class=\"" + v.getClass().getName()
								+ "\">\n");
						str.append("              <property name=\"x\" value=\""
								+ RCMath.round(v.getX(), 1) + "\"/>\n");
						str.append("              <property name=\"y\" value=\""
								+ RCMath.round(v.getY(), 1) + "\"/>\n");
						str.append("            </bean>\n");
					}
					str.append("          </constructor-arg>\n");
				}

				str.append("          <property name=\"playerPos\">\n");
				str.append("            <list>\n");
				for (Vektor v : pPos.playerPos) {
					str.append("              <bean class=\"" + v.getClass().getName()
							+ "\">\n");
					str.append("                <property name=\"x\" value=\""
							+ RCMath.round(v.getX(), 1) + "\"/>\n");
					str.append("                <property name=\"y\" value=\""
							+ RCMath.round(v.getY(), 1) + "\"/>\n");
					str.append("              </bean>\n");
				}
				str.append("            </list>\n");
				str.append("          </property>\n");
				str.append("        </bean>\n");
			}
			str.append("      </list>\n");
			str.append("    </property>\n");
			str.append("    <property name=\"specialBallPoint\">\n");
			str.append("      <list>\n");
			// Special ball points use the same format under specialBallPoint. Whether each one is
			// written by PosName or by Pos still depends on isSpecial.
			for (BallPoint pPos : form.specialBallPoints) {
				str.append("        <bean class=\"" + pPos.getClass().getName() + "\">\n");
				str.append("          <constructor-arg>\n");
				str.append("            <ref bean=\"" + name + "\"/>\n");
				str.append("          </constructor-arg>\n");

				if (pPos.isSpecial()) {
					str.append("          <constructor-arg value=\"" + pPos.PosName
							+ "\"/>\n");
				} else {
					str.append("          <constructor-arg>\n");
					{
						Vektor v = pPos.Pos;
						str.append("            <bean class=\"" + v.getClass().getName()
								+ "\">\n");
						str.append("              <property name=\"x\" value=\""
								+ RCMath.round(v.getX(), 1) + "\"/>\n");
						str.append("              <property name=\"y\" value=\""
								+ RCMath.round(v.getY(), 1) + "\"/>\n");
						str.append("            </bean>\n");
					}
					str.append("          </constructor-arg>\n");
				}

				str.append("          <property name=\"playerPos\">\n");
				str.append("            <list>\n");
				for (Vektor v : pPos.playerPos) {
					str.append("              <bean class=\"" + v.getClass().getName()
							+ "\">\n");
					str.append("                <property name=\"x\" value=\""
							+ RCMath.round(v.getX(), 1) + "\"/>\n");
					str.append("                <property name=\"y\" value=\""
							+ RCMath.round(v.getY(), 1) + "\"/>\n");
					str.append("              </bean>\n");
				}
				str.append("            </list>\n");
				str.append("          </property>\n");
				str.append("        </bean>\n");
			}
			str.append("      </list>\n");
			str.append("    </property>\n");
			str.append("  </bean>\n");
		}
		// Closes the root element that was opened in the header above.
		str.append("</beans>\n");

		return str.toString();
	}
}
