/*
 * Tracks yellow and red cards shown by the referee and records them on the matching player in the
 * world model. An init message fixes which side this client plays on, and from that one lookup
 * table is rebuilt that turns each per-player card message into our own or the opposing team's
 * player slot. A second lookup table, which is the same for both sides, turns each card message
 * into a yellow or red card. Each referee message is then looked up in both tables, and the
 * resulting card is written onto the player object fetched from the world. The init update must
 * come first: until it has run both tables are empty, so every referee message is ignored.
 */
package de.beltatra.robocup.fact.player;

import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.info.Info.INFO_TYPE;
import de.beltatra.robocup.info.InitInfo;
import de.beltatra.robocup.info.RefereeInfo;
import de.beltatra.robocup.info.RefereeInfo.REFEREE_MESSAGE_INFO;
import de.beltatra.robocup.worldmodel.PlayerModel.PLAYER_MEMO;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;
import de.beltatra.robocup.worldobjects.Player.CARD;

import java.util.EnumMap;

/**
 * Fact that reacts to init and referee messages and keeps each player's caution state current; its
 * only state is the two lookup tables below, which are filled by initplayerMap and read by
 * update(RefereeInfo).
 */
public class CautionPlayerFact extends AbstractFact {
	
	/**
	 * Maps each of the 44 per-player card messages (yellow and red, left and right, players 1 to
	 * 11) to a player slot; whether the left or the right messages map to the OWN slots depends on
	 * the side passed to initplayerMap.
	 */
	protected final EnumMap<RefereeInfo.REFEREE_MESSAGE_INFO, PLAYER_MEMO> playerMap = new EnumMap<>(REFEREE_MESSAGE_INFO.class);
	/**
	 * Maps each of the same 44 card messages to the card colour it shows; its contents do not
	 * depend on the side, but it is still filled only in initplayerMap, so it is empty until the
	 * first init message.
	 */
	protected final EnumMap<RefereeInfo.REFEREE_MESSAGE_INFO, CARD> cardMap = new EnumMap<>(REFEREE_MESSAGE_INFO.class);
	
	public CautionPlayerFact(WorldModel world) {
		super(world);
	}

	@Override
	protected void initFact() {
		// Registers both message kinds this fact consumes: INIT supplies the side that the tables
		// depend on, and REFEREE_MESSAGE supplies the cards themselves.
		setRequiredInfo(INFO_TYPE.INIT);
		setRequiredInfo(INFO_TYPE.REFEREE_MESSAGE);
	}
	
	/**
	 * initalize data structurs
	 * 
	 * @param left <code>true</code> if this clients is left, <code>false</code> otherwise
	 */
	protected void initplayerMap(boolean left) {
		// Both maps are cleared first so that a repeated init leaves only the entries of this
		// call; since both branches put the same 44 keys, every card message is re-mapped for the
		// new side each time.
		this.playerMap.clear();
		this.cardMap.clear();
		
		// On the left side the left messages belong to our own team and the right messages to the
		// opponents; for example YELLOW_CARD_L_7 maps to PLAYER_07_OWN and RED_CARD_R_3 maps to
		// PLAYER_03_OTHER.
		if (left){
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_1, PLAYER_MEMO.PLAYER_01_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_2, PLAYER_MEMO.PLAYER_02_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_3, PLAYER_MEMO.PLAYER_03_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_4, PLAYER_MEMO.PLAYER_04_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_5, PLAYER_MEMO.PLAYER_05_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_6, PLAYER_MEMO.PLAYER_06_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_7, PLAYER_MEMO.PLAYER_07_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_8, PLAYER_MEMO.PLAYER_08_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_9, PLAYER_MEMO.PLAYER_09_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_10, PLAYER_MEMO.PLAYER_10_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_11, PLAYER_MEMO.PLAYER_11_OWN);
			
			// Red cards map to the same player slots as the yellow cards with the same number, so
			// both colours for one player resolve to a single Player object.
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_1, PLAYER_MEMO.PLAYER_01_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_2, PLAYER_MEMO.PLAYER_02_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_3, PLAYER_MEMO.PLAYER_03_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_4, PLAYER_MEMO.PLAYER_04_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_5, PLAYER_MEMO.PLAYER_05_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_6, PLAYER_MEMO.PLAYER_06_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_7, PLAYER_MEMO.PLAYER_07_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_8, PLAYER_MEMO.PLAYER_08_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_9, PLAYER_MEMO.PLAYER_09_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_10, PLAYER_MEMO.PLAYER_10_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_11, PLAYER_MEMO.PLAYER_11_OWN);
			
			// Right-side messages belong to the opponents while we play on the left, so they map
			// to the OTHER slots with the same shirt number.
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_1, PLAYER_MEMO.PLAYER_01_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_2, PLAYER_MEMO.PLAYER_02_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_3, PLAYER_MEMO.PLAYER_03_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_4, PLAYER_MEMO.PLAYER_04_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_5, PLAYER_MEMO.PLAYER_05_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_6, PLAYER_MEMO.PLAYER_06_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_7, PLAYER_MEMO.PLAYER_07_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_8, PLAYER_MEMO.PLAYER_08_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_9, PLAYER_MEMO.PLAYER_09_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_10, PLAYER_MEMO.PLAYER_10_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_11, PLAYER_MEMO.PLAYER_11_OTHER);
			
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_1, PLAYER_MEMO.PLAYER_01_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_2, PLAYER_MEMO.PLAYER_02_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_3, PLAYER_MEMO.PLAYER_03_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_4, PLAYER_MEMO.PLAYER_04_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_5, PLAYER_MEMO.PLAYER_05_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_6, PLAYER_MEMO.PLAYER_06_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_7, PLAYER_MEMO.PLAYER_07_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_8, PLAYER_MEMO.PLAYER_08_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_9, PLAYER_MEMO.PLAYER_09_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_10, PLAYER_MEMO.PLAYER_10_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_11, PLAYER_MEMO.PLAYER_11_OTHER);
		}
		else {
			// Mirror of the left branch: on the right side the R messages map to our own players,
			// so YELLOW_CARD_R_7 now maps to PLAYER_07_OWN.
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_1, PLAYER_MEMO.PLAYER_01_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_2, PLAYER_MEMO.PLAYER_02_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_3, PLAYER_MEMO.PLAYER_03_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_4, PLAYER_MEMO.PLAYER_04_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_5, PLAYER_MEMO.PLAYER_05_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_6, PLAYER_MEMO.PLAYER_06_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_7, PLAYER_MEMO.PLAYER_07_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_8, PLAYER_MEMO.PLAYER_08_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_9, PLAYER_MEMO.PLAYER_09_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_10, PLAYER_MEMO.PLAYER_10_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_11, PLAYER_MEMO.PLAYER_11_OWN);
			
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_1, PLAYER_MEMO.PLAYER_01_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_2, PLAYER_MEMO.PLAYER_02_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_3, PLAYER_MEMO.PLAYER_03_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_4, PLAYER_MEMO.PLAYER_04_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_5, PLAYER_MEMO.PLAYER_05_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_6, PLAYER_MEMO.PLAYER_06_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_7, PLAYER_MEMO.PLAYER_07_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_8, PLAYER_MEMO.PLAYER_08_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_9, PLAYER_MEMO.PLAYER_09_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_10, PLAYER_MEMO.PLAYER_10_OWN);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_11, PLAYER_MEMO.PLAYER_11_OWN);
			
			// The left-side messages now refer to the opponents; for example RED_CARD_L_3 maps to
			// PLAYER_03_OTHER.
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_1, PLAYER_MEMO.PLAYER_01_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_2, PLAYER_MEMO.PLAYER_02_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_3, PLAYER_MEMO.PLAYER_03_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_4, PLAYER_MEMO.PLAYER_04_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_5, PLAYER_MEMO.PLAYER_05_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_6, PLAYER_MEMO.PLAYER_06_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_7, PLAYER_MEMO.PLAYER_07_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_8, PLAYER_MEMO.PLAYER_08_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_9, PLAYER_MEMO.PLAYER_09_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_10, PLAYER_MEMO.PLAYER_10_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_11, PLAYER_MEMO.PLAYER_11_OTHER);
			
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_1, PLAYER_MEMO.PLAYER_01_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_2, PLAYER_MEMO.PLAYER_02_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_3, PLAYER_MEMO.PLAYER_03_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_4, PLAYER_MEMO.PLAYER_04_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_5, PLAYER_MEMO.PLAYER_05_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_6, PLAYER_MEMO.PLAYER_06_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_7, PLAYER_MEMO.PLAYER_07_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_8, PLAYER_MEMO.PLAYER_08_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_9, PLAYER_MEMO.PLAYER_09_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_10, PLAYER_MEMO.PLAYER_10_OTHER);
			this.playerMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_11, PLAYER_MEMO.PLAYER_11_OTHER);
		}
		
		// The card colour depends only on the message kind, so these 22 yellow entries are the
		// same for both sides; every key placed in playerMap above also receives a colour here.
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_1, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_2, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_3, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_4, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_5, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_6, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_7, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_8, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_9, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_10, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_L_11, CARD.YELLOW);
		
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_1, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_2, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_3, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_4, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_5, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_6, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_7, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_8, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_9, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_10, CARD.YELLOW);
		this.cardMap.put(REFEREE_MESSAGE_INFO.YELLOW_CARD_R_11, CARD.YELLOW);
		
		// The 22 red entries complete the colour table, so after any init both maps hold exactly
		// the same 44 keys.
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_1, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_2, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_3, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_4, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_5, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_6, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_7, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_8, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_9, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_10, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_L_11, CARD.RED);
		
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_1, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_2, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_3, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_4, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_5, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_6, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_7, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_8, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_9, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_10, CARD.RED);
		this.cardMap.put(REFEREE_MESSAGE_INFO.RED_CARD_R_11, CARD.RED);
		
	}
	
	/**
	 * Rebuilds both tables from the side reported by the init message; for example, when
	 * isTeamEast() returns true, left is false and the R card messages map to our own players.
	 */
	@Override
	public void update(InitInfo info) {
		//team left
		final boolean left = !info.isTeamEast(); 
		
		initplayerMap(left);
	}
	
	/**
	 * Resolves a referee message to a player and a card and stores the caution on that player; any
	 * message without an entry in the tables, including every message that arrives before init,
	 * leaves the world unchanged.
	 */
	@Override
	public void update(RefereeInfo info) {
		// Both lookups use the same message type, so a hit here after init also has a colour in
		// cardMap; non-card referee messages get null here and end the update at once.
		final PLAYER_MEMO pm = this.playerMap.get(info.getRefereeMessageType());
		if (pm == null){
			return;
		}
		
		// The world model may have no Player object for this slot, so the result is checked for
		// null together with the card below before anything is written.
		final Player player = getWorld().getPlayerRef(pm);
		
		// The colour is looked up only after a player slot was found; an empty cardMap, or a
		// player missing from the world, both lead to the early return below.
		final Player.CARD card = this.cardMap.get(info.getRefereeMessageType());
		
		if (player == null || card == null){
			return;
		}
		else {
			// Write access is opened only for the single setCaution call and is closed right after
			// it, so the player is left write-disabled once the caution is stored. A later card
			// for the same player simply overwrites the earlier one, for example yellow followed
			// by red.
			player.setWriteEnabled(true);
			player.setCaution(card);
			player.setWriteEnabled(false);
		}
	}

}
