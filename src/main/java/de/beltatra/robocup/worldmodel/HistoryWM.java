/*
 * Keeps the world model as a history of scenes: each THINK info opens a new SceneModelData, and
 * writes of balls, players, player lists, interception analysers, integers, play modes and offside
 * areas go into that current scene. Other areas and update modes stay in the inherited
 * WorldModelData storage. Every incoming info first passes through insertInfo to each fact that
 * receives its type, and those facts store their results through the setters here. setTime appends
 * each time to a list and maps cycle numbers to indices so that earlier scenes can be looked up.
 * init resets the history, and setFacts binds the facts to this model.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.analysers.InterceptionAnalyser;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InfoReceiverAdapter;
import de.beltatra.robocup.info.PlayModeInfo;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.debugging.NodeVisualizer;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Team;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HistoryWM extends WorldModelData implements WorldModel, SceneModel
{
    /** Collect fact timing statistics */
    private final boolean PRINT_FACT_STATS = true;
    /**
     * Accumulates the total handling time per info type across all facts, kept apart from each
     * fact's own timing.
     */
    private final InfoReceiverAdapter STATS = new InfoReceiverAdapter();

    private final ArrayList<AbstractFact> facts = new ArrayList<AbstractFact>(20);
    /**
     * Holds one scene per THINK plus the initial one from init; getWorldModelHistory hands out
     * this list itself.
     */
    private final ArrayList<SceneModel> scenes = new ArrayList<SceneModel>(12000);
    private final ArrayList<Time> times  = new ArrayList<Time>(12000);
    /**
     * Maps a cycle number to the index that setTime records when sub-cycle 0 of that cycle first
     * arrives.
     */
    private final HashMap<Integer, Integer> cycleToIndex = new HashMap<Integer, Integer>();
    private Time currentTime = null;
    private SceneModel currentScene = null;

    public HistoryWM()
    {
        // The fact list is still empty at this point, so this only builds the initial scene and
        // the zero time; setFacts initializes the facts later.
        init();
    }

    /**
     * Returns how many time indices have passed since the memo was last updated, measured against
     * the current time of the newest scene. With current index 120 and last update at 117, the age
     * is 3. A null info uses the mode's update time at position 0, otherwise the last time for
     * that info type; having no update mode or no recorded time gives -1.
     */
    public int getAge(final Enum<?> memo, final Info.INFO_TYPE info)
    {
        final UpdateMode uMode = getUpdateMode(memo);
        if( null == uMode )
        {
            return -1;
        }

        Time last = null;
        Time current = null;
        // init always leaves at least one scene, so size()-1 is a valid index.
        current = scenes.get(scenes.size()-1).getTimeRef( TimeModel.TIME.CURRENT );

        if( info == null )
        {
            last = uMode.getUpdateTime(0);
        }
        else
        {
            last = uMode.getLastTimeFor(info);
        }

        if( null==last )
        {
            return -1;
        }

        return current.getIndex() - last.getIndex();
    }

    @Override
    public Area getAreaRef(final AreaModel.AREA area)
    {
        // Offside areas change per scene and are read from the current scene; all other areas come
        // from the inherited storage and so survive when new scenes are opened.
        if( area == AreaModel.AREA.OFFSIDE_LEFT || area == AreaModel.AREA.OFFSIDE_RIGHT )
        {
            return currentScene.getAreaRef(area);
        } else
        {
            return super.getAreaRef(area);
        }
    }

    @Override
    public Ball getBallCopy(final BallModel.BALL_MEMO memo, final Ball container)
    {
        // Like the other delegating getters, this reads the scene opened by the latest THINK, or
        // the initial scene after init, never an older scene in the history.
        return currentScene.getBallCopy(memo, container);
    }

    @Override
    public Ball getBallRef(final BallModel.BALL_MEMO memo)
    {
        return currentScene.getBallRef(memo);
    }

    /**
     * @return int index of first scene in that cycle or -1
     */
    public int getFirstIndexOfCycle(final int cycle)
    {
        // The map holds boxed Integers, so a cycle that was never registered yields null, which
        // becomes -1.
        final Integer index = cycleToIndex.get(cycle);
        if( index == null )
        {
            return -1;
        } else
        {
            return index;
        }
    }

    /**
     * @return first scene in that cycle or null if no scene was found
     */
    public SceneModel getFirstSceneOfCycle(final int cycle)
    {
        final Integer index = cycleToIndex.get(cycle);
        if( index == null )
        {
            return null;
        } else
        {
            return scenes.get(index);
        }
    }

    @Override
    public InterceptionAnalyser getInterceptionAnalyserRef(final InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO memo)
    {
        return currentScene.getInterceptionAnalyserRef(memo);
    }

    @Override
    public int getIntValue(final IntegerModel.INT_MEMO memo)
    {
        return currentScene.getIntValue(memo);
    }

    public NodeVisualizer getNodeVisualizer()
    {
        return null;
    }

    public Player getPlayerByRole(final Team.ROLE role, final TeamModel.TEAM_MEMO team)
    {
        return null;
    }

    @Override
    public Player getPlayerCopy(final PlayerModel.PLAYER_MEMO memo, final Player container)
    {
        return currentScene.getPlayerCopy(memo, container);
    }

    @Override
    public List<Player> getPlayerListCopy(
            final PlayerModel.PLAYERLIST_MEMO memo, final List<Player> container)
    {
        return currentScene.getPlayerListCopy(memo, container);
    }

    @Override
    public LockableLinkedList<Player> getPlayerListRef(final PlayerModel.PLAYERLIST_MEMO memo)
    {
        return currentScene.getPlayerListRef(memo);
    }

    @Override
    public Player getPlayerRef(final PlayerModel.PLAYER_MEMO memo)
    {
        return currentScene.getPlayerRef(memo);
    }

    public PlayModeInfo.PLAY_MODE_INFO getPlayMode()
    {
        return currentScene.getPlayMode();
    }

    @Override
    public ControllerNumbers.PLAY_MODE getPlayMode(final PlayModeModel.PLAY_MODE_MEMO pmemo)
    {
        return currentScene.getPlayMode(pmemo);
    }

    public Team.ROLE getRoleOfPlayer(final Player player)
    {
        return null;
    }

    @Override
    public Time getTimeCopy(final TimeModel.TIME memo, Time container)
    {
        // The memo is ignored and every memo yields the single current time. A null container gets
        // a fresh Time(0,0), which the copy then overwrites.
        if(container==null) container = new Time(0,0);
        container.copy(currentTime);
        return container;
    }

    @Override
    public Time getTimeRef(final TimeModel.TIME memo) {
        // Returns the object that setTime stored, which is also held in the times list, so
        // changing it changes the recorded history too.
        return currentTime;
    }

    public WorldModel.WM_TYPE getType()
    {
        return WorldModel.WM_TYPE.SOCCERSCOPE;
    }

    @Override
    public UpdateMode getUpdateMode(final Enum<?> memo) {
        return super.getUpdateMode(memo);
    }

    public List<SceneModel> getWorldModelHistory()
    {
        // Returns the internal list rather than a copy, so callers see scenes added later, and any
        // change they make alters the history.
        return  scenes;
    }

    public void inform(final Info info)
    {
        // Facts handle the info before any new scene exists, so results they store while handling
        // a THINK land in the scene that was current when it arrived.
        insertInfo(info);
        if( info.getInfoType() == Info.INFO_TYPE.THINK )
        {
            // The new scene takes all per-scene writes until the next THINK arrives.
            currentScene = new SceneModelData();
            scenes.add(currentScene);

            for( AbstractFact fact : facts )
            {
                // Only ONLINE facts are reset on each THINK; other facts keep their state across
                // scenes.
                if( fact.getType() == AbstractFact.FACT_TYPE.ONLINE )
                {
                    fact.init();
                }
            }
        }
    }

    @Override
    public void init()
    {
        super.init();

        currentTime        = new Time(0,0);
        currentScene = new SceneModelData();
        // Clearing before adding the initial scene leaves exactly one scene after init, which
        // getAge relies on.
        scenes.clear();
        times.clear();
        cycleToIndex.clear();


        // Start with an initial scene
        scenes.add(currentScene);

        for( AbstractFact fact : facts )
        {
            // Unlike inform, init resets every fact regardless of its type.
            fact.init();
        }
    }

    /**
     * Forwards the info to all facts receiving its type and collects timing statistics.
     */
    private final void insertInfo(final Info info)
    {
        if (PRINT_FACT_STATS)
        {
            long tSum = 0;
            // Timing is skipped while the current cycle is 0, which leaves tSum at 0 so that no
            // total is recorded for that info.
            if (getTimeRef(TimeModel.TIME.CURRENT).getCycle()>0)
            {
                tSum = System.nanoTime();
            }

            for( AbstractFact fact : facts )
            {
                final Info.INFO_TYPE type = info.getInfoType();
                if(fact.isInfoReceiver(type))
                {

                    if (getTimeRef(TimeModel.TIME.CURRENT).getCycle()>0)
                    {
                        long t = System.nanoTime();
                        fact.inform(info);
                        t = System.nanoTime() - t;
                        // Stores each fact's own handling time in nanoseconds under the info type.
                        fact.setInfoTime(type, t);
                    } else
                    {
                        fact.inform(info);

                    }
                }
            }

            if (tSum > 0)
            {
                tSum = System.nanoTime() - tSum;
                STATS.setInfoTime(info.getInfoType(), tSum);
            }
        }
        // On SENSE_BODY in cycles where cycle % 500 is 499, such as 499 and 999, the stats text
        // from STATS and from every fact is gathered into a buffer.
        if( PRINT_FACT_STATS &&
            info.getInfoType() == Info.INFO_TYPE.SENSE_BODY &&
            getTimeRef(TimeModel.TIME.CURRENT).getCycle() % 500 == 499 )
        {
            StringBuffer str = new StringBuffer();
            STATS.printStats(str);
            for( AbstractFact fact : facts )
            {
               fact.printStats(str);
            }

        }
    }

    @Override
    public void setArea(final AreaModel.AREA memo, final Area value, final Info.INFO_TYPE infoType)
    {
// Offside areas are stored per scene
        if( memo == AreaModel.AREA.OFFSIDE_LEFT || memo == AreaModel.AREA.OFFSIDE_RIGHT )
        {
            currentScene.setArea(memo, value, infoType);
        } else
        {
            super.setArea(memo, value, infoType);
        }
    }

    @Override
    public void setBall(final BallModel.BALL_MEMO memo, final Ball ball, final Info.INFO_TYPE infoType)
    {
        currentScene.setBall(memo, ball, infoType);
    }

    public void setFacts(final List<AbstractFact> facts)
    {
        // Appends rather than replaces, so passing the same fact again adds it twice; the loop
        // then visits every held fact, including ones from earlier calls.
        this.facts.addAll(facts);
        for (AbstractFact fact : this.facts)
        {
            if( fact.getWorld()!= this ){}

            fact.setWorld(this);
             // @TODO Facts are initialized mutiple times
            fact.init();
        }
    }

    @Override
    public void setInterceptionAnalyser(
            final InterceptionAnalyserModel.INTERCEPTION_ANALYSER_MEMO memo,
            final InterceptionAnalyser analyser,
            final Info.INFO_TYPE infoType)
    {
        currentScene.setInterceptionAnalyser(memo, analyser, infoType);
    }

    @Override
    public void setIntValue(final IntegerModel.INT_MEMO memo, final int intValue, final Info.INFO_TYPE infoType)
    {
        currentScene.setIntValue(memo, intValue, infoType);
    }

    @Override
    public void setPlayer(
            final PlayerModel.PLAYER_MEMO memo, final Player player, final Info.INFO_TYPE infoType)
    {
        currentScene.setPlayer(memo, player, infoType);
    }

    @Override
    public void setPlayerList(
            final PlayerModel.PLAYERLIST_MEMO memo,
            final LockableLinkedList<Player> player,
            final Info.INFO_TYPE infoType)
    {
        currentScene.setPlayerList(memo, player, infoType);
    }

    public void setPlayMode(final PlayModeInfo.PLAY_MODE_INFO pmInfo)
    {
        currentScene.setPlayMode(pmInfo);
    }

    @Override
    public void setPlayMode(
            final PlayModeModel.PLAY_MODE_MEMO pmemo, final ControllerNumbers.PLAY_MODE pm, final Info.INFO_TYPE info)
    {
        currentScene.setPlayMode(pmemo, pm, info);
    }

    @Override
    public void setTime(TimeModel.TIME memo, final Time value, final Info.INFO_TYPE infoType)
    {
        // Remember the index of the first subcycle of a new cycle
        if (value.getSubCycle()==0 && cycleToIndex.get(value.getCycle())==null)
        {
            // The index is taken before the append below, so with three times already recorded the
            // cycle maps to 2. Later sub-cycle-0 times of the same cycle keep the first entry.
            cycleToIndex.put(value.getCycle(), times.size()-1);
        }

        // Remember time
        this.currentTime = value;
        times.add(currentTime);

        // Whatever memo is passed, the time is written to the scene as CURRENT with no info type.
        currentScene.setTime(TimeModel.TIME.CURRENT, currentTime, null);
    }
}
