/*
 * Keeps the world model's 22 player slots (own and opposing numbers 1 to 11) and the ALL,
 * TEAMMATES and OPPONENTS lists current from what the agent sees and hears. Visual updates turn
 * each seen player into an absolute position and speed. Players seen with a number are written
 * straight into their slot; the rest are matched greedily to stored positions, using candidate
 * numbers from SeeOrderExploit. Coach and teammate messages overwrite slots by a number encoded as
 * 1 to 11 for own players and 12 to 22 for opponents. The visual and init handlers, and each
 * handled message, rebuild the three lists from the slots marked as existing, and updateFinal
 * derives the PREASSURED flag from opponents near the ball.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.ControllerNumbers;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.geometry.Circle;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.CoachSayInfo;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.OLCoachSayInfo;
import de.beltatra.robocup.info.PlayerInfo;
import de.beltatra.robocup.info.PlayerSayInfo;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.math.graph.FlowMatcher;
import de.beltatra.robocup.particle.DynamicObjectInfoDetails;
import de.beltatra.robocup.util.LockableLinkedList;
import de.beltatra.robocup.util.MessageFactory;
import de.beltatra.robocup.util.debugging.DebugLogger;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.IntegerModel;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayModeModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.StringModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Tracks the other players on the field
 * TODO: should extrapolate other player's positions (if they stay in view)
 * TODO: draw other players to field string if general debugging on world model
 */
public class OtherPlayersFact extends AbstractPlayerFact {

	/**
	 * Matcher from seen players to stored players, used only by assignPlayers, which resets it
	 * before adding edges.
	 */
	final FlowMatcher<Player,Player> flowmatcher;

	public OtherPlayersFact(WorldModel world) {
		super(world);
		this.flowmatcher = new FlowMatcher<Player, Player>(40);
	}

	/**
	 * Matches the unassigned seen players to the stored players in the ALL list and copies each
	 * matched source's position, speed, body direction and neck angle into its target. The three
	 * argument lists are parallel by index: teamname.get(i) and possible.get(i) describe
	 * unassigned.get(i). An edge is added only when the target's encoded number is in the
	 * candidate set and the team label agrees, with "unknown" accepting either team; the edge cost
	 * comes from weight.
	 */
	void assignPlayers(int cycle,ArrayList<Player> unassigned, ArrayList<String> teamname, List<Set<Integer>> possible) {
		if(!unassigned.isEmpty()) System.out.println("flowmatcher - assigning players: " + unassigned.size());

		Vector<Player> targetPlayers = new Vector<Player>();
		LockableLinkedList<Player> allPlayers = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
		for(Player p : allPlayers) {
			targetPlayers.add(p);
		}
		if (allPlayers.isEmpty()) System.out.println("NO OTHER PLAYERS?!?");

		// With no stored players there is nothing to match against, so the matcher is not touched
		// and nothing is written.
		if (targetPlayers.isEmpty()) return;
		flowmatcher.reset();
		for(int i=0;i<unassigned.size();i++) {
			String pSourceTeam = teamname.get(i);
			Player pSource = unassigned.get(i);
			for(int j=0;j<targetPlayers.size();j++) {
				final Player pTarget = targetPlayers.get(j);
				// Example: opponent number 3 encodes as 14 and teammate 3 as 3, the same encoding
				// getDistance decodes.
				final int unum = pTarget.getNumber() + (pTarget.isFriend()?0:11);
				if (possible.get(i).contains(unum)) {
					if (pSourceTeam.equals("own")  && pTarget.isFriend()) {
						//TODO: maybe check goalie or shirt number
						flowmatcher.addEdge(pSource, pTarget,weight(cycle, pSource, pTarget));
					} else if (pSourceTeam.equals("foe") && !pTarget.isFriend()) {
						flowmatcher.addEdge(pSource, pTarget,weight(cycle, pSource, pTarget));
					} else if (pSourceTeam.equals("unknown")){
						flowmatcher.addEdge(pSource, pTarget,weight(cycle, pSource, pTarget));
					}
				}
			}
		}
		flowmatcher.computeMatch();
		int unmatched = 0;
		for(Player pSource:unassigned) {
			final Player p;
			// A null result means the matcher left this source without a target; such sources are
			// only counted.
			p = flowmatcher.getMatchFor(pSource);
			if (p!=null) {
				p.setWriteEnabled(true);
				p.getPosition().copy(pSource.getPosition());
				p.getSpeed().copy(pSource.getSpeed());
				p.setBodyDir(pSource.getBodyDir());
				p.setNeckAngle(pSource.getNeckAngle());
				// Stamps the current cycle from getTime, not the cycle argument.
				p.setLastSeenCycle(getTime().getIndex());
				getWorld().setPlayer(PlayerModel.PLAYER_MEMO.getMemo(p), p, Info.INFO_TYPE.VISUAL_SEEN);
			} else unmatched++;
		}
		System.out.println(getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF).getNumber() + " OtherPlayersFact: unmatched players: " + unmatched);
	}


	/**
	 * Greedily pairs seen players with candidate numbers. Each round scans every remaining seen
	 * index against every number still in its set and takes the closest pair by getDistance. It
	 * records that pair and removes the number from all sets, so no number is given twice. The
	 * result maps indices into seen to encoded numbers in insertion order, and the passed sets are
	 * emptied in place. Example: index 0 with {3,14}, index 1 with {3}, distances 0-3 = 2, 0-14 =
	 * 5, 1-3 = 1 gives 1=3 first, then 0 keeps only {14} and gets 14.
	 */
	private Map<Integer,Integer> assignByNearestNeighbour(List<Set<Integer>> possibilities,ArrayList<Player> seen) {
		if (DebugLogger.isDebug()) DebugLogger.debug("method entry: possibilities=" + possibilities);
		/*
		 * general idea is to assign players by nearest neighbour
		 */
		LinkedHashMap<Integer,Integer> map = new LinkedHashMap<Integer, Integer>();
		ArrayList<Integer> indices = new ArrayList<Integer>();
		// Work list of seen indices not yet assigned; it shrinks by one per successful round, so
		// the loop runs at most seen.size() rounds.
		for(int i=0;i<seen.size();i++) indices.add(i);

		/*
		 * while there are still possibilities for unassigned players
		 */
		while(!indices.isEmpty()) {

			Integer bestSource = null;
			int bestTargetUnum = -1;
			double minDist = Double.POSITIVE_INFINITY;

			/*
			 * iterate over unassigned players and compute the next near assignment
			 */
			for(Integer sourceIndex:indices) {
				Player s = seen.get(sourceIndex);
				for(Integer possibleUnum:possibilities.get(sourceIndex)) {
					final double dist = getDistance(s,possibleUnum);
					if (DebugLogger.isDebug()) {
						DebugLogger.debug("compared see_index " + sourceIndex + " (" + s.getNumber() + ") with possible unum " + possibleUnum + " d=" + dist);
					}
					if (dist<minDist) {
						bestSource = sourceIndex; // this should always be a new one
						bestTargetUnum = possibleUnum;
						minDist = dist;
					}
				}
			}

			// Reached when every remaining index has an empty candidate set; those indices stay
			// out of the map.
			if (bestSource==null || bestTargetUnum==-1) {
				DebugLogger.debug("problem during matching " + new Exception().getStackTrace()[0]);
				break;
			}
			map.put(bestSource,bestTargetUnum); // the algorithm guarantees, that no unum is used twice here
			DebugLogger.debug("adding best: " + bestSource + "=" + bestTargetUnum);
			// bestSource is an Integer, so this is remove(Object) and drops that index value; an
			// int argument would remove by position and take out the wrong entry.
			indices.remove(bestSource);
			// Removing the number from every set, the winner's included, enforces one player per
			// number in later rounds.
			for(Set<Integer> pSets:possibilities) pSets.remove(bestTargetUnum);
		}
		if (DebugLogger.isDebug()) DebugLogger.debug("method done: possibilities=" + possibilities);
		return map;
	}

	/**
	 * Distance from a seen player to the stored player for an encoded number. Above 11 means
	 * opponent with the number minus 11, so 14 reads opponent 3 while 11 reads teammate 11.
	 */
	double getDistance(Player seen,int existingUnum) {
		final TeamModel.TEAM_MEMO team;
		if (existingUnum>11) {
			team = TeamModel.TEAM_MEMO.OTHER;
			existingUnum -= 11;
		} else {
			team = TeamModel.TEAM_MEMO.OWN;
		}

		final Player ex = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(existingUnum, team));
		return seen.getDistance(ex);
	}

	/**
	 * Registers 11 dummy teammates and 11 dummy opponents numbered 1 to 11, so every slot has an
	 * instance to write into later. Also registers empty ALL, TEAMMATES and OPPONENTS lists that
	 * refreshPlayerLists fills once slots exist, and subscribes to visual, player say, init, think
	 * and sense body info.
	 */
	@Override
	protected void initFact() {
		//something can be done here without the ids actually existing (DUMMY)
		Player[] teammates = Player.getDummyInstances(11);
		Player[] opponents = Player.getDummyInstances(11);
			for(int i=0;i<11;i++) {
			teammates[i].setFriend(true);
			opponents[i].setFriend(false);
			teammates[i].setNumber(i+1);
			opponents[i].setNumber(i+1);
			getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i+1, TeamModel.TEAM_MEMO.OWN), teammates[i], Info.INFO_TYPE.UNKNOWN);
			getWorld().setPlayer(PlayerModel.PLAYER_MEMO.PLAYER(i+1, TeamModel.TEAM_MEMO.OTHER), opponents[i], Info.INFO_TYPE.UNKNOWN);
		}

		LockableLinkedList<Player> all = new LockableLinkedList<Player>();
		LockableLinkedList<Player> team = new LockableLinkedList<Player>();
		LockableLinkedList<Player> opps = new LockableLinkedList<Player>();

		// the player instances will be filled as soon as they are seen or heard

		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.ALL, all, Info.INFO_TYPE.UNKNOWN);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.TEAMMATES, team, Info.INFO_TYPE.UNKNOWN);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.OPPONENTS, opps, Info.INFO_TYPE.UNKNOWN);
		setRequiredInfo(Info.INFO_TYPE.VISUAL);
		setRequiredInfo(Info.INFO_TYPE.PLAYER_SAY);
		setRequiredInfo(Info.INFO_TYPE.INIT);
		setRequiredInfo(Info.INFO_TYPE.THINK);
		setRequiredInfo(Info.INFO_TYPE.SENSE_BODY);
	}



	/**
	 * Sense body info changes no player data; only the NaN check runs.
	 */
	@Override
	public void update(SenseBodyInfo info) {
		checkNaNs();
	}

	/**
	 * Scratch ball reused by updateFinal, so the one-cycle extrapolation runs on a copy rather
	 * than on the world's ball.
	 */
	private Ball dummyBall = Ball.getDummyInstance();
	
	/**
	 * Sets PREASSURED for the think step. An opponent sets it if it can kick the current ball, or
	 * stands within PLAYER_SPEED_MAX plus its kick distance of the ball extrapolated one cycle
	 * ahead. Example: with a max speed of 1.0 and a kick distance of 0.9, an opponent 1.8 from the
	 * extrapolated ball sets it.
	 */
	@Override
	public void updateFinal() {
		final Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
		dummyBall.copy(ball);
		final Configuration config = getWorld().getConfig();
		dummyBall.extrapolate(1,config);
		// Reset first so the flag cannot stay true from an earlier cycle when no opponent
		// qualifies.
		getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.PREASSURED, false, Info.INFO_TYPE.THINK);
		for(Player opp:getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS)) {
			if(opp.canKick(ball,config) || dummyBall.getDistance(opp)<config.PLAYER_SPEED_MAX()+opp.getKickDistance(config)) {
				getWorld().setBooleanValue(BooleanModel.BOOLEAN_MEMO.PREASSURED, true, Info.INFO_TYPE.THINK);
				break;
			}
		}
		checkNaNs();
	}

	/**
	 * Diagnostic only: for each existing player in ALL whose position holds NaN, prints time, own
	 * number, object identity and the player to stderr with a stack trace. It then carries on
	 * without changing anything.
	 */
	private void checkNaNs() {
		for(Player p:getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL)) {
			if (p.exists() && p.getPosition().containsNaN()) {
				System.err.println(getTime() + " " + getWorld().getIntValue(IntegerModel.INT_MEMO.OWN_NUMBER) + " sees NaN " + Integer.toHexString(System.identityHashCode(p)) + " " + p);
				new RuntimeException().printStackTrace();
			}
		}
	}

	/**
	 * Init info only rebuilds the lists from the slots as they stand.
	 */
	@Override
	public void update(InitInfo info) {
		checkNaNs();
		refreshPlayerLists();
		checkNaNs();
	}


	/**
	 * Coach messages are read from the coach message factory by doHear; the info object itself is
	 * not inspected.
	 */
	@Override
	public void update(CoachSayInfo info) {
		checkNaNs();
		doHear();
		checkNaNs();
	}

	/**
	 * Handled the same way as CoachSayInfo.
	 */
	@Override
	public void update(OLCoachSayInfo info) {
		checkNaNs();
		doHear();
		checkNaNs();
	}

	/**
	 * A speaking teammate or opponent is marked existing in its slot. Then each PLAYER_POS item of
	 * the player message factory is decoded by index and applied through updatePlayerFromHear,
	 * with the lists rebuilt after each one.
	 */
	@Override
	public void update(PlayerSayInfo info) {
			final PlayerModel.PLAYER_MEMO pm = PlayerModel.PLAYER_MEMO.PLAYER(info.getNumber(),info.isOur()?TeamModel.TEAM_MEMO.OWN:TeamModel.TEAM_MEMO.OTHER);
            final Player pl = getWorld().getPlayerRef(pm);
            if(!pl.exists()) {
                pl.setWriteEnabled(true);
                pl.setExists(true);
                getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
                getWorld().setPlayer(pm, pl , Info.INFO_TYPE.AURAL);
            }


		final MessageFactory mesFac = (MessageFactory) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_PLAYER);
        final LinkedList<MessageFactory.MESSAGES> messages = mesFac.getMessageTypes();

        // iterate over different messages in list
        for (int i = 0; i < messages.size(); i++) {
            final MessageFactory.MESSAGES msg = messages.get(i);
            switch (msg) {
                case PLAYER_POS:
					// Loads item i into the factory so the getters below return that item's age,
					// number and position.
					mesFac.decodeMessageNumber(i);
					updatePlayerFromHear(mesFac.getAge(), mesFac.getNumber(), mesFac.getPosition());
					refreshPlayerLists();
                    break;

                default:
                    break;
            }

        }
	}

	/**
	 * Applies a heard position by encoded number, with 12 to 22 meaning opponents 1 to 11. A
	 * teammate is overwritten when getAge reports more than 0 and is stamped with the current
	 * cycle. An opponent is overwritten only when getAge reports more than 2. Example: an opponent
	 * with age 3 at cycle 100 gets the heard position and last seen cycle 98.
	 */
	private void updatePlayerFromHear(int age, int number, Vektor position) {
		// heard opponent positions are treated as two cycles old
		final PlayerModel.PLAYER_MEMO memo = PlayerModel.PLAYER_MEMO.PLAYER(number <= 11 ? number : number - 11, number <= 11 ? TeamModel.TEAM_MEMO.OWN : TeamModel.TEAM_MEMO.OTHER);
		final Player player = getWorld().getPlayerRef(memo);
		final Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);
		if(player.isFriend() && player.getAge(time)>0) {
			 player.setWriteEnabled(true);
			 player.getPosition().copy(position);
			 player.setLastSeenCycle(time.getIndex());
			 getWorld().setPlayer(memo, player, Info.INFO_TYPE.PLAYER_SAY);
		} else if(!player.isFriend() && player.getAge(time)>2) {
			 player.setWriteEnabled(true);
			 player.getPosition().copy(position);
			 player.setLastSeenCycle(time.getIndex()-2);
			 getWorld().setPlayer(memo, player, Info.INFO_TYPE.PLAYER_SAY);
		}
	}

	/**
	 * Applies pending coach messages first, then converts each seen player into absolute position,
	 * speed, body direction and neck angle and narrows its candidate numbers. Players with a seen
	 * number are written directly into their slot, and the rest are matched by nearest neighbour
	 * and written. The lists are rebuilt at the end.
	 */
	@Override
	public void update(VisualInfo info) {
		checkNaNs();
		doHear();
		checkNaNs();
		info.getCycle();
		// unassigned, teamname and remainingPossibilities are appended together below, so one
		// index names the same seen player in all three.
		ArrayList<Player> unassigned = new ArrayList<Player>(22);
		ArrayList<String> teamname = new ArrayList<String>(22);

		final String ownTeamName = getWorld().getTeamRef(TeamModel.TEAM_MEMO.OWN).getTeamName();
		final String foeTeamName = getWorld().getTeamRef(TeamModel.TEAM_MEMO.OTHER).getTeamName();

		Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
		final Vektor selfPos = self.getPosition();

		// Absolute viewing direction in degrees; seen directions are relative to it.
		final double selfViewDir = self.getBodyDir() + self.getNeckAngle();

		PlayerInfo[] players = info.getPlayers();

		// Before kickoff the code takes x<0 as the own half. A player whose team name matches
		// neither known name is labelled own when its whole possible area lies at x<0, and other
		// when it lies at x>0. Example: area centre x=-10, radius 3 gives -7<0, so own.
		if (ControllerNumbers.PLAY_MODE.META_BEFORE_KICKOFF.contains(getWorld().getPlayMode(PlayModeModel.PLAY_MODE_MEMO.CURRENT))) {
			String teamOwn = getWorld().getStringRef(StringModel.STRING_MEMO.TEAM_NAME_OWN);
			String teamOther = getWorld().getStringRef(StringModel.STRING_MEMO.TEAM_NAME_OTHER);
			for(PlayerInfo p:players) {
				// The two nested ifs act as one condition: only players matching neither team name
				// are relabelled.
				if (teamOwn == null || !teamOwn.equals(p.getTeamName()))
				if (teamOther == null || !teamOther.equals(p.getTeamName()))
				{
					final DynamicObjectInfoDetails details = new DynamicObjectInfoDetails(p.getCycle(), p.getDistance(), p.getDirection(), p.getDistChange(), p.getDirChange());
					Circle maxArea = details.getMaxArea(getWorld().getConfig(),self);
					if (maxArea.getCenter().getX()+maxArea.getRadius()<0 && teamOwn != null) {
						p.setTeamName(teamOwn);
					}
					if (maxArea.getCenter().getX()-maxArea.getRadius()>0 && teamOther != null) {
						p.setTeamName(teamOther);
					}
				}
			}
		}
		List<Set<Integer>> remainingPossibilities = new ArrayList<Set<Integer>>(players.length);
		boolean left = getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT);
		// Candidate numbers per seen player in the order of players, encoded 1 to 11 own and 12 to
		// 22 opponent; the team names go in left team first, chosen by TEAM_LEFT.
		List<Set<Integer>> fromTo = SeeOrderExploit.exploit(self.getNumber(),players,getWorld().getTeamRef(left?TeamModel.TEAM_MEMO.OWN:TeamModel.TEAM_MEMO.OTHER).getTeamName(),getWorld().getTeamRef(left?TeamModel.TEAM_MEMO.OTHER:TeamModel.TEAM_MEMO.OWN).getTeamName(),getWorld().getBooleanValue(BooleanModel.BOOLEAN_MEMO.TEAM_LEFT));

		for(int i=0;i<players.length;i++) {
			final PlayerInfo p = players[i];
			double pAbsDir = Vektor.normalize(p.getDirection() + selfViewDir); // relative to our absolute direction
			double pAbsBodyDir = Vektor.normalize(p.getBodyDir() + selfViewDir); // relative to our absolute direction
			double pNeckAngle = Vektor.normalize(p.getHeadDir() - p.getBodyDir());
			Vektor pRelPos = new Vektor();
			Vektor pAbsPos = new Vektor();
			// Polar to Cartesian, e.g. distance 10 at 90 degrees gives (0,10), then shifted by our
			// position.
			pRelPos.setX(p.getDistance()*Math.cos(Math.toRadians(pAbsDir)));
			pRelPos.setY(p.getDistance()*Math.sin(Math.toRadians(pAbsDir)));
			pAbsPos.setX(selfPos.getX()+pRelPos.getX());
			pAbsPos.setY(selfPos.getY()+pRelPos.getY());

			Vektor pSpeed = new Vektor();
			
			// speed from the radial distance change and the tangential direction change
			pSpeed.setX((p.getDistChange()*pRelPos.getX()/p.getDistance() - p.getDirChange()*(Math.PI/180.0)*pRelPos.getY()));
			pSpeed.setY((p.getDistChange()*pRelPos.getY()/p.getDistance() + p.getDirChange()*(Math.PI/180.0)*pRelPos.getX()));

			int pNum = p.getNumber();
			String pTeamName = p.getTeamName();

			Set<Integer> possibleUnums = fromTo.get(i);
			// A single candidate fixes number and team, e.g. 14 becomes opponent number 3.
			if (possibleUnums.size()==1) {
				int unum = possibleUnums.iterator().next();
				boolean own = unum<=11;
				p.setNumber(unum - (own?0:11));

				p.setTeamName(own?ownTeamName:foeTeamName);
			} else {
				boolean canBeOwn=false;
				boolean canBeFoe=false;
				for(Integer possibleUnum:possibleUnums) {
					if (possibleUnum<=11) canBeOwn = true;
					else                  canBeFoe = true;
				}

				// With several candidates only the team is set, and only when all of them lie on
				// one side of 11.
				if (!canBeOwn || !canBeFoe) {
					p.setTeamName(canBeOwn?ownTeamName:foeTeamName);
				}
			}

			// -1 marks a player seen without a shirt number; it goes to matching with its
			// candidates and a team label.
			if (pNum==(-1)) {
				// A detached Player, not a world slot, holding the computed state until it is
				// copied into its matched slot.
				Player memoPlayer = new Player(0,pAbsPos,pSpeed,pAbsBodyDir,pNeckAngle,0,0,0,0,false,Player.CARD.NONE,false,0);
				unassigned.add(memoPlayer);
				remainingPossibilities.add(possibleUnums);
				if (pTeamName.equals(ownTeamName)) {
					teamname.add("own");
					memoPlayer.setFriend(true);
				} else if (pTeamName.equals(foeTeamName)) {
					teamname.add("foe");
				} else {
					teamname.add("unknown");
				}
			} else {
				final Player memoPlayer;
				// Any team name other than ours, an unread one included, goes to the opponent
				// slot.
				if (pTeamName.equals(ownTeamName)) {
					memoPlayer = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(pNum, TeamModel.TEAM_MEMO.OWN));
				} else {
					memoPlayer = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(pNum, TeamModel.TEAM_MEMO.OTHER));
				}
				memoPlayer.setWriteEnabled(true);
				memoPlayer.getPosition().copy(pAbsPos);
				memoPlayer.getSpeed().copy(pSpeed);
				// A NaN body or neck angle was not seen, so the stored value is kept.
				if (!Double.isNaN(pAbsBodyDir)) memoPlayer.setBodyDir(pAbsBodyDir);
				if (!Double.isNaN(pNeckAngle)) memoPlayer.setNeckAngle(pNeckAngle);
				memoPlayer.setLastSeenCycle(getTime().getIndex());
				memoPlayer.setExists(true);
			}
		}
		checkNaNs();
		// suche best possible unum assignment
		Map<Integer,Integer> assignment = assignByNearestNeighbour(remainingPossibilities,new ArrayList<Player>(unassigned));
		// Debug output only: logs, per match, index, number, both players' friend flag and number,
		// their distance and positions.
		if (DebugLogger.isDebug()) {
			DebugLogger.debug("matching assignment: " + assignment);
			for(Integer key:assignment.keySet()) {
				StringBuilder b = new StringBuilder();
				Player u = unassigned.get(key);
				int unum = assignment.get(key);
				Player e;
				b.append(key);
				b.append("=");
				b.append(unum);
				if (unum<=11) {
					e = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(unum, TeamModel.TEAM_MEMO.OWN));
				} else {
					e = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(unum - 11, TeamModel.TEAM_MEMO.OTHER));
				}
				b.append(" ");
				b.append(u.isFriend());
				b.append(u.getNumber());
				b.append(" ");
				b.append(e.isFriend());
				b.append(e.getNumber());
				b.append(" d=");
				b.append(u.getDistance(e));


				b.append(" pos1=");
				b.append(u.getPosition());
				b.append(" pos2=");
				b.append(e.getPosition());
				DebugLogger.debug(b.toString());
			}
		}
		// Writes each match into the slot decoded from its number and registers it as visually
		// seen; indices left unmatched are dropped for this cycle.
		for(Map.Entry<Integer,Integer>e:assignment.entrySet()) {
			final Player pSource=unassigned.get(e.getKey());

			int unum = e.getValue();
			final Player p;
			if (unum<=11) {
				p = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(unum, TeamModel.TEAM_MEMO.OWN));
			} else {
				p = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(unum - 11, TeamModel.TEAM_MEMO.OTHER));
			}

			p.setWriteEnabled(true);
			p.getPosition().copy(pSource.getPosition());
			p.getSpeed().copy(pSource.getSpeed());
			// As for numbered players, a NaN body or neck angle (not seen) keeps the stored value.
			if (!Double.isNaN(pSource.getBodyDir())) p.setBodyDir(pSource.getBodyDir());
			if (!Double.isNaN(pSource.getNeckAngle())) p.setNeckAngle(pSource.getNeckAngle());
			p.setLastSeenCycle(getTime().getIndex());
			p.setExists(true);
			getWorld().setPlayer(PlayerModel.PLAYER_MEMO.getMemo(p), p, Info.INFO_TYPE.VISUAL_SEEN);
		}

		checkNaNs();

		refreshPlayerLists();
		checkNaNs();
	}

	/**
	 * Applies the coach message factory's player items, each selecting a slot by a number from 1
	 * to 22. GOALIE_POS and PLAYER_POS set position and goalie flag, COMPLETE_PLAYER sets
	 * position, speed and body angle, and NOT_EXISTING_PLAYER clears exists. Each such item
	 * rebuilds the lists, even when its number is out of range.
	 */
	private void doHear() {
		final MessageFactory mesFac = (MessageFactory) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.MESSAGE_FACTORY_COACH);

        final LinkedList<MessageFactory.MESSAGES> messages = mesFac.getMessageTypes();

        // iterate over different messages in list
        for (int i = 0; i < messages.size(); i++) {
            final MessageFactory.MESSAGES type = messages.get(i);

			if (type == MessageFactory.MESSAGES.PLAYER_POS ||
					type == MessageFactory.MESSAGES.GOALIE_POS ||
					type == MessageFactory.MESSAGES.NOT_EXISTING_PLAYER ||
					type == MessageFactory.MESSAGES.COMPLETE_PLAYER) {
				mesFac.decodeMessageNumber(i);
				final int xnum = mesFac.getNumber();
				if (xnum>=1 && xnum<=22) {
					final PlayerModel.PLAYER_MEMO pm = PlayerModel.PLAYER_MEMO.PLAYER(
							xnum<=11?xnum:xnum-11,
							xnum<=11?TeamModel.TEAM_MEMO.OWN:TeamModel.TEAM_MEMO.OTHER);
					// Items about our own slot are skipped so heard data never overwrites our own
					// state.
					if (getWorld().getGroundMemo(pm).equals(getWorld().getGroundMemo(PlayerModel.PLAYER_MEMO.SELF))) {
						//if xnum = our number, maybe even take info and use if good
						continue;
					}
					final Player p = getWorld().getPlayerRef(pm);
					p.setWriteEnabled(true);
					if (type==MessageFactory.MESSAGES.GOALIE_POS) {
						p.getPosition().copy(mesFac.getPosition());
						p.setGoalie(true);
						p.setExists(true);
					} else if (type == MessageFactory.MESSAGES.PLAYER_POS) {
						p.getPosition().copy(mesFac.getPosition());
						p.setExists(true);
						p.setGoalie(false);
					} else if (type == MessageFactory.MESSAGES.COMPLETE_PLAYER) {
						p.getPosition().copy(mesFac.getPosition());
						p.getSpeed().copy(mesFac.getSpeed());
						p.setBodyDir(mesFac.getBodyAngle());
						p.setExists(true);
					} else if (type == MessageFactory.MESSAGES.NOT_EXISTING_PLAYER) {
						p.setExists(false);
					}
					getWorld().setPlayer(pm, p, Info.INFO_TYPE.AURAL);
				}
				refreshPlayerLists();
			}
        }
	}

	/**
	 * Clears the three lists in place and refills them from the slots marked existing, numbers 1
	 * to 11 in order, so ALL alternates teammate j then opponent j. The same list objects are
	 * registered again with info type VISUAL.
	 */
	private void refreshPlayerLists() {
		LockableLinkedList<Player> all = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.ALL);
		LockableLinkedList<Player> teammates = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.TEAMMATES);
		LockableLinkedList<Player> opponents = getWorld().getPlayerListRef(PlayerModel.PLAYERLIST_MEMO.OPPONENTS);

		all.setWriteEnabled(true);
		all.clear();
		teammates.setWriteEnabled(true);
		teammates.clear();
		opponents.setWriteEnabled(true);
		opponents.clear();

		for(int j=1;j<=11;j++) {
			Player pt = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(j, TeamModel.TEAM_MEMO.OWN));
			Player po = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.PLAYER(j, TeamModel.TEAM_MEMO.OTHER));
			if (pt.exists()) {teammates.add(pt);all.add(pt);}
			if (po.exists()) {opponents.add(po); all.add(po);}
		}
		
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.ALL, all, Info.INFO_TYPE.VISUAL);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.TEAMMATES, teammates, Info.INFO_TYPE.VISUAL);
		getWorld().setPlayerList(PlayerModel.PLAYERLIST_MEMO.OPPONENTS, opponents, Info.INFO_TYPE.VISUAL);
	}

	/**
	 * Squared distance as matching cost, so one large deviation weighs more than several small
	 * ones: a single 4 costs 16, two 2s cost 8 together.
	 */
	double weight(int cycle,Player pSource,Player pTarget) {
		return pSource.getDistance(pTarget) * pSource.getDistance(pTarget);
	}
}
