package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InfoReceiverAdapter;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.PlayerSayInfo;
import de.beltatra.robocup.util.debugging.DebugLogger;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;

import java.util.List;

/**
 * basic world model containing data and parsing data
 * trailing the data does/should not happen here as only the received information should be stored here...
 * 
 *
 */
public abstract class BasicWorldModel extends WorldModelData implements WorldModel{
	
	
	/**
	 * Constant true, so fact timing is always measured and printed every 50 cycles.
	 */
	private final boolean PRINT_FACT_STATS = true;
	
	private final InfoReceiverAdapter STATS = new InfoReceiverAdapter();
	
	/** type of the world model (e.g. player, coach, etc.) */
	private WM_TYPE type = null;
		
	/** coach number (special number for some modules) */
	public final static int COACH_NUM = -1000;
	
	/** last comment/update message received (used for debugging) */
	private String comment = null;
			
    /** all facts that are informed about incoming infos */
    protected List<AbstractFact> allFacts = new DebuggingLinkedList<AbstractFact>();
	
	/** last Info received from Coach. To be used when the next SenseBodyInfo arrives */
	private Info lastCoachSayInfo = null;
	
	/**
	 * creates the world model with specified type
	 * 
	 * @param type type of world model
	 */
	public BasicWorldModel(WM_TYPE type){
		this.type = type;
		
	}
	
	/**
	 * Method getAge.
	 * @param memo used to obtain the UpdateMode instance associated to this memo
	 * @param info the info type used by getLastTimeFor of UpdateMode. If null, getUpdateTime(0) is used instead.
	 * @return int age in TimeCycles. Returns -1 in case this memo is unknown or if getLastTimeFor returned null. 
	 */
	@Override
	public int getAge(final Enum<?> memo, Info.INFO_TYPE info) {
		// A memo with no UpdateMode reports -1, as does a missing last update time.
		UpdateMode uMode = getUpdateMode(memo);
		if(uMode == null){
			return -1;
		}
		final Time last;
		Time current = getTimeRef(TimeModel.TIME.CURRENT);
		if(info == null){
			last = uMode.getUpdateTime(0);
		}else{
			last = uMode.getLastTimeFor(info);
		}
		if(last == null){
			return -1;
		}
		// Age in cycles, e.g. current index 120 and last update 115 give 5.
		return current.getIndex()-last.getIndex();
	}
	
	/**
	 * @return the last comment/update message (used for debugging)
	 */
	public String getComment(){
		return comment;
	}
	
	/**
	 * @return type of world model, e.g. Type.Player
	 */
	public WM_TYPE getType(){
		return this.type;
	}

		
	/**
	 * Method inform. registers the world at the debug logger on init and passes the received
	 * info to all facts (coach say infos are delayed until the next sense body info)
	 *
	 * @param info received information from the IO 
	 */
	public void inform(final Info info) {
		// Debug logger ids: 99 for the coach, 100 for the soccerscope, otherwise the player
		// number. This cast assumes INIT info is always an InitInfo.
		if (info.getInfoType() == Info.INFO_TYPE.INIT)
		{
			if (getType() == WM_TYPE.COACH){
				DebugLogger.registerWorld(99);
			}else if (getType() == WM_TYPE.SOCCERSCOPE){
				DebugLogger.registerWorld(100);
			} else {
				DebugLogger.registerWorld(((InitInfo)info).getNumber());
			}
		}
		if (info.getInfoType() == Info.INFO_TYPE.COACH_CLANG_SAY) {
			// Held back until the next SENSE_BODY. Only the latest one is kept, so an earlier
			// pending coach say is overwritten and lost.
			this.lastCoachSayInfo = info;
		} else {
			if (info.getInfoType() == Info.INFO_TYPE.PLAYER_SAY) {
				if (info instanceof PlayerSayInfo) {
					PlayerSayInfo psi = (PlayerSayInfo)info;
					// Says from opponents and echoes of our own say are dropped before any fact
					// sees them.
					if ((!psi.isOur()) || (psi.isSelf())) return;
				}
			}
			insertInfo(info);
		}
		// The SENSE_BODY itself was inserted above, so facts get the body info before the delayed
		// coach say.
		if (info.getInfoType() == Info.INFO_TYPE.SENSE_BODY) {
			if (lastCoachSayInfo != null) {
				insertInfo(lastCoachSayInfo);
				lastCoachSayInfo = null;
			}
		}
	}

	@SuppressWarnings("unused")
	private final void insertInfo(Info info){
		StringBuffer str = null;
		long tSum = 0;
		// No timing in cycle 0. tSum then stays 0, which also skips the sum below.
		if(PRINT_FACT_STATS && getTimeRef(TimeModel.TIME.CURRENT).getCycle() > 0){
			tSum = System.nanoTime();
		}	
		
		for(AbstractFact fact : allFacts){
			final Info.INFO_TYPE type = info.getInfoType();
			if(fact.isInfoReceiver(type)){
				if(PRINT_FACT_STATS && getTimeRef(TimeModel.TIME.CURRENT).getCycle() > 0){
					long t = System.nanoTime();
					fact.inform(info);
					t = System.nanoTime() - t;
					fact.setInfoTime(type, t);
				}else{
					fact.inform(info);
				}
			}
		}
		
		if(PRINT_FACT_STATS && tSum > 0 ){
			tSum = System.nanoTime() - tSum;
			STATS.setInfoTime(info.getInfoType(), tSum);
		}
		// not every cycle :)
		if(PRINT_FACT_STATS && info.getInfoType() == Info.INFO_TYPE.SENSE_BODY && getTimeRef(TimeModel.TIME.CURRENT).getCycle() % 50 == 49 ){
			str = new StringBuffer();
			STATS.printStats(str);
			for(AbstractFact fact : allFacts){
				fact.printStats(str);
			}
			System.out.println(str.toString());
		}			
	}
	
	/**
	 * Method setComment.
	 *
	 * @param comment last received comment message
	 */
	public void setComment(final String comment){
		this.comment = comment;
	}
	

	
	public void setFacts(List<AbstractFact> facts){
        // Appends. A second call re-runs setWorld and init on facts added earlier and may add
        // duplicates.
        allFacts.addAll(facts);

		for(AbstractFact fact : allFacts){
			if(fact.getWorld() != this){
			}
			// Every fact is bound to this world and initialised, in list order, before it receives
			// infos.
			fact.setWorld(this);
			fact.init();
		}
	}
    
}
