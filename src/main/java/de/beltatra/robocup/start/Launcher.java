package de.beltatra.robocup.start;

import de.beltatra.robocup.synchro.Synchro;
import de.beltatra.robocup.util.debugging.Debugger;
import de.beltatra.robocup.worldmodel.IntegerModel;

import java.util.Properties;

import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * Starts agents defined in Spring XML bean files on the classpath. An agent file defines the bean
 * "synchro" (with client, parser, world and tactic set) and may define "debugger". Its
 * <code>${name:default}</code> placeholders are filled from the name=value arguments, else from
 * the system properties, else from the defaults in the file.
 *
 * <pre>
 * Launcher player.xml [team=NAME] [host=localhost] [port=6000] [synchro=SyncPlayerSynchro] [debugger=true]
 * Launcher goalie.xml [...]
 * Launcher team [...] [coach_port=6002]   the goalie, ten field players and the coach
 * </pre>
 */
public class Launcher {

	/**
	 * The files the command "team" starts, in this order: the server numbers the players in the
	 * order they join, so the goalie gets number 1.
	 */
	private static final String[] TEAM = { "goalie.xml", "player.xml", "player.xml", "player.xml",
			"player.xml", "player.xml", "player.xml", "player.xml", "player.xml", "player.xml",
			"player.xml", "coach.xml" };

	/** Longest wait for a player's init reply in ms before the next one is started. */
	private static final long JOIN_WAIT = 5000;

	public static void main(String[] args) throws InterruptedException {
		if (args.length == 0) {
			System.err.println("usage: Launcher FILE.xml|team [name=value ...]");
			return;
		}
		final Properties properties = new Properties();
		for (int i = 1; i < args.length; i++) {
			final int eq = args[i].indexOf('=');
			if (eq < 0) {
				System.err.println("usage: Launcher FILE.xml|team [name=value ...]");
				return;
			}
			properties.setProperty(args[i].substring(0, eq), args[i].substring(eq + 1));
		}
		if (!"team".equals(args[0])) {
			start(args[0], properties);
			return;
		}
		for (String file : TEAM) {
			if (!new ClassPathResource(file).exists()) {
				continue;
			}
			final Synchro synchro = start(file, properties);
			// the next player starts once this one has its number
			final long end = System.currentTimeMillis() + JOIN_WAIT;
			while (file.startsWith("player") || file.startsWith("goalie")) {
				if (synchro.getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER) != Integer.MIN_VALUE
						|| System.currentTimeMillis() > end) {
					break;
				}
				Thread.sleep(10);
			}
		}
	}

	/**
	 * Builds the agent of the bean file and starts its client and synchro.
	 *
	 * @param file the bean file on the classpath
	 * @param properties values for the placeholders of the file
	 * @return the running synchro
	 */
	public static Synchro start(String file, Properties properties) {
		final XmlBeanFactory factory = new XmlBeanFactory(new ClassPathResource(file));
		final PropertyPlaceholderConfigurer placeholders = new PropertyPlaceholderConfigurer();
		placeholders.setProperties(properties);
		placeholders.setSearchSystemEnvironment(false);
		placeholders.postProcessBeanFactory(factory);

		final Synchro synchro = (Synchro) factory.getBean("synchro");
		if (Boolean.parseBoolean(properties.getProperty("debugger", System.getProperty("debugger")))) {
			synchro.setDebugger((Debugger) factory.getBean("debugger"));
		}
		synchro.getClient().start();
		synchro.start();
		return synchro;
	}
}
