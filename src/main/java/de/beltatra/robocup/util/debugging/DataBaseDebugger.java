package de.beltatra.robocup.util.debugging;

import com.sleepycat.bind.serial.SerialBinding;
import com.sleepycat.bind.serial.StoredClassCatalog;
import com.sleepycat.bind.tuple.TupleBinding;
import com.sleepycat.collections.StoredSortedMap;
import com.sleepycat.je.Database;
import com.sleepycat.je.DatabaseConfig;
import com.sleepycat.je.DatabaseException;
import com.sleepycat.je.Environment;
import com.sleepycat.je.EnvironmentConfig;

import de.beltatra.robocup.constants.Time;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.SortedMap;

/**
 * This debugger stores the information in a Berkeley DB
 * 
 */
public class DataBaseDebugger implements Debugger {

	/**
	 * 32MB cache for Berkeley DB
	 */
	private static final long cacheSize = 32 * 1024 * 1024;

	/**
	 * Key = cycle * 100,000,000 + subcycle * 10,000 + slot. The slot is num on the left side and
	 * num + 12 on the right. For example, cycle 5, subcycle 2, right unum 3 gives 500,000,000 +
	 * 20,000 + 15 = 500,020,015. The subcycle must stay below 10,000 and the slot below 10,000, or
	 * keys run into the next field.
	 */
	private static final long createKey(Time time, long num, boolean leftside) {
		long cycle = time.getCycle();
		long subcycle = time.getSubCycle();
		cycle *= 100000000;
		subcycle *= 10000;
		return (leftside ? num : num + 12) + cycle + subcycle;
	}

	/**
	 * Deletes all files and subdirectories under dir. Returns true if all
	 * deletions were successful. If a deletion fails, the method stops
	 * attempting to delete and returns false.
	 * 
	 */
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		// The directory is now empty so delete it
		return dir.delete();
	}

	private static DataBaseDebugger instance = null;

	/**
	 * The fresh flag only matters on the first call. Later calls return the existing instance
	 * whatever they pass.
	 */
	public static final synchronized DataBaseDebugger getInstance(
			boolean fresh) {
		if (instance == null) {
			instance = new DataBaseDebugger(fresh);
		}
		return instance;
	}

	private Environment environment = null;
	private Database database = null;
	private Database classCatalogue = null;
	private TupleBinding keyBinding = null;

	/**
	 * Name of the database
	 */
	private final String dbName = "debuggingbase";

	private SortedMap<Long, AgentVisualizer> map = null;

	/**
	 * Path of Directory to store the DB files.
	 */
	private final String dbPath = "./tmp";

	private DataBaseDebugger(boolean create) {

		File dbFile = new File(dbPath);

		// A fresh start wipes ./tmp and recreates it, discarding all earlier debug data.
		if (create) {
			deleteDir(dbFile);
			dbFile.mkdir();
			System.out.println("Create File: " + dbFile.getAbsolutePath());
		}

		// Open / create the database ...
		EnvironmentConfig envConfig = new EnvironmentConfig();
		envConfig.setCacheSize(DataBaseDebugger.cacheSize);
		// Without create, the environment and databases must already exist under ./tmp.
		if (create) {
			envConfig.setAllowCreate(true);
		}

		try {
			this.environment = new Environment(new File(dbPath), envConfig);

			DatabaseConfig dbConfig = new DatabaseConfig();
			if (create) {
				dbConfig.setAllowCreate(true);
			}

			this.classCatalogue = this.environment.openDatabase(null, "catalog",
					dbConfig);
			StoredClassCatalog catalog = new StoredClassCatalog(
					this.classCatalogue);
			this.keyBinding = TupleBinding.getPrimitiveBinding(Long.class);

			// Values are Java-serialized, with their class descriptions kept in the "catalog"
			// database.
			SerialBinding dataBinding = new SerialBinding(catalog,
					AgentVisualizer.class);

			this.database = this.environment.openDatabase(null, dbName, dbConfig);

			// The final true makes the map writable.
			this.map = new StoredSortedMap<Long, AgentVisualizer>(database,
					keyBinding, dataBinding, true);
		} catch (DatabaseException e) {
			// On failure map stays null. addData then does nothing and both getData methods return
			// null.
			System.out.println("" + e);
		}

	}

	@Override
	public void addData(AgentVisualizer data, Time time, int unum,
			boolean leftside) {
		long key = createKey(time, unum, leftside);
		// Null data is dropped without notice.
		if(data != null && this.map != null)
			map.put(new Long(key), data);
	}

	@Override
	public List<AgentVisualizer> getData(Time time, boolean leftside) {
		if (map == null) {
			return null;
		}
		LinkedList<AgentVisualizer> agentData = new DebuggingLinkedList<AgentVisualizer>();

		// Probes unums 0 to 11 for the given side. The trainer at 99 is appended last.
		for (int i = 0; i < 12; i++) {
			long key = DataBaseDebugger.createKey(time, i, leftside);
			AgentVisualizer data = map.get(new Long(key));
			if (data != null) {
				agentData.add(data);
			}
		}

		long key = createKey(time, 99, leftside);
		AgentVisualizer data = map.get(new Long(key));
		if (data != null) {
			agentData.add(data);
		}

		return agentData;
	}

	/**
	 * Gets the AgentVisualizer for a certain time, team and unum
	 * @param time
	 * @param unum
	 * @param leftside
	 * @return AgentVisualizer
	 */
	public AgentVisualizer getData(Time time, int unum, boolean leftside) {
		if (map == null) {
			return null;
		}
		long key = createKey(time, unum, leftside);
		return map.get(new Long(key));
	}

}
