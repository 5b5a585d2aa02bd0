package de.beltatra.robocup.tactic.behaviour;

import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.actionfactories.CatchActionFactory;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.tactic.condition.IsInPenaltyAreaCondition;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.HashMap;

public class GoalieCatchBallBehaviour extends AbstractBehaviour  {

	private static final long serialVersionUID = -6965894920736935656L;

	
	/**
	 * Result of testForHits: whether a candidate can catch, which predicted player did it, its
	 * distance to the ball and which action group it came from. The no-argument constructor means
	 * "no hit".
	 */
	private static final class ScoreHit{
		private boolean erfolg;
		private Player player;
		private double distanz;
		private TempActions tempAction;
		
		public ScoreHit(){
			this.erfolg=false;
			this.player=null;
			this.distanz=0.0;
			this.tempAction=null;
		}
		
		public ScoreHit(boolean gefunden,Player player,double distanz,TempActions tmpAction){
			this.erfolg=gefunden;
			this.player=player;
			this.distanz=distanz;
			this.tempAction=tmpAction;
		}
		
		public double getDistanz() {
			return distanz;
		}
		public Player getPlayer() {
			return player;
		}
		
		public TempActions getTempAction() {
			return tempAction;
		}
		
		public boolean isErfolg() {
			return erfolg;
		}
		
		public void setDistanz(double distanz) {
			this.distanz = distanz;
		}
		
		public void setErfolg(boolean erfolg) {
			this.erfolg = erfolg;
		}
		
		public void setPlayer(Player player) {
			this.player = player;
		}
		
		public void setTempAction(TempActions tempAction) {
			this.tempAction = tempAction;
		}
	}
	/**
	 * 
	 *Diese Klasse dient dazu sein notwenige der Intercepter Aktion seiner.
	 *Sie dient zum steuern des Behavior.
	 */
	private static enum TempActions{
		/**
		 * Keys for the candidate groups in testForHits. thinkStep uses the key of the winning hit
		 * to decide which real action to issue.
		 */
		TURN_ACTION,SLOW_DOWN,ACCELERATE,TURN_DASH,DASH_2X;

	
	}
	
	/**
	 * Both values start at 1.0. thinkStep overwrites them; probability is 0.97 for plans predicted
	 * over one or more cycles.
	 */
	private double benefit=1.0;
	private double probability=1.0 ;
   
    
    @Override
    public void init() {
    	
    }
    
    /**
     * 
     * Diese Methode dient dazu die Feld richtung in grade zu umzuwandel.
     * Sprich eine Geschwindigkeit von 90 nach 270 Grad zu wandel.
     * Das selbe nur mit 180 Grad 
     * 
     *
     */
   private double invertAngleOfBodyDirection(Player me,Configuration conf){
	   // Predicts a full-power dash and turns the resulting movement by 180 degrees. The returned
	   // angle relative to the body points against the direction a dash would currently push, so
	   // dashing that way brakes.
	   Player pc1=me.predictPlayerAfterAction(new DashAction(100.0), conf);
	   Vektor direction=me.getVektorTo(pc1);
	   direction.rotate(180.0);
	   Vektor v = me.getPosition().add(
			   direction);
	
		
		return me.getAngleAbs(v, Player.RELATIVE.TO_BODY);
	   
   }
   
   /**
    * 
    * Return true wenn ein Anderer Spieler den Ball in reichweite hat ansonste false
    */
   private boolean isBallinKickAble(Ball ball,double kickDistanz){
	   for (Player pl : getWorld().getPlayerListRef(
				PlayerModel.PLAYERLIST_MEMO.ALL)) {
	          if (!pl.isGoalie()&& pl.getDistance(ball)<=kickDistanz)
	                 return true;
	   }
	   return false;
   }
    @Override
    public double successBenefit() {
    	// A null last kicker counts as not a teammate. A ball last kicked by a teammate always
    	// gives benefit 0.
    	Player pl = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.LAST_KICKER);
    	boolean t = pl!=null?pl.isFriend():false;
    	if (t) return 0.0;
        if (IsInPenaltyAreaCondition.computeCondition(IsInPenaltyAreaCondition.Where.IN,
                super.getWorld()))
            
            return benefit;

        return 0.0;
    }

    @Override
    public double successProbability() {
        return probability;

    }
    /*******
	 * Diese Methode testete eine Liste von Spielern ob diese den Ball fangen
	 * koennen und geben anschliesend einen TestHit element zurueck falls nur
	 * ein der Spieler oder aber nur der Spieler der die schnelle reaktion
	 * hatte per TestHit Objekt zurueck. Falls dies nicht der falle ist wird ein
	 * leeres TestHit Objekt zurueckgeben
	 * 
	 * @param plC1
	 * @param ball
	 * @param conf
	 * @return
	 ******/
	private ScoreHit testForHits(HashMap<TempActions, Player[]> plC1,
			Ball ball, Configuration conf, double security) {
		
		boolean erg = false;
		HashMap<Player, ScoreHit> plh=new HashMap<Player,ScoreHit>();
		for (TempActions key : plC1.keySet()) {
			Player[] arr = plC1.get(key);
           if (arr!=null){
				for (int i = 0; i < arr.length; i++)
					if (arr[i].canCatch(ball, conf,security)) {
						erg = true;
						plh.put(arr[i], new ScoreHit(true, arr[i], arr[i].getDistance(ball), key));
					}
            }
		}

		// An empty ScoreHit (isErfolg false) means no candidate could catch at the given security.
		if (!erg || plh.isEmpty()) return new ScoreHit();
		else if (plh.size()==1){
           ScoreHit hit=null;
			for (Player plr : plh.keySet())
				hit=plh.get(plr);
	    return hit;
		}
			
		Player tmpPlayer=null;
		double minDistanz=Double.MAX_VALUE;
		TempActions tmpA=null;
		for (Player plr : plh.keySet()){
			ScoreHit hit = plh.get(plr);
			// Strict comparison, so on equal distances the first entry in HashMap iteration order
			// wins, and that order is unspecified.
			if (((Double)hit.getDistanz()).compareTo(minDistanz)<0){
				minDistanz=hit.getDistanz();
				tmpPlayer=plr;
				tmpA=hit.getTempAction();
				
			}
		}
		return new ScoreHit(true,tmpPlayer,minDistanz,tmpA);
	}
	
	@Override
    protected boolean thinkStep() {
    		
        Player me = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        Ball ball = getWorld().getBallRef(BallModel.BALL_MEMO.CURRENT);
        this.getWorld().getTimeRef(TimeModel.TIME.CURRENT).getCycle();
        Configuration conf = getWorld().getConfig();
        me.getKickDistance(conf);
        
       // A ball that is catchable right now at security 1.0 is caught before any prediction is
       // made.
       if(me.canCatch(ball, conf,1.0 )) {
    	   probability=1.0;
    	   benefit=1.0;
           mainAction = CatchActionFactory.catchBall(me, ball, conf);
        		   return false;
       }
       
       // balls[k] is the ball after k+1 cycles. toleranz offsets each dash direction by -45, 0 and
       // +45 degrees.
       int cycles=3;
  	/**
  	 * 
  	 * Baelle Array enthaelt die verschiedenen Position wo die inctercepter
  	 * hin zielen. In 0 steht wo der Ball nach 1 Zyklus ist. 
  	 * in 1 nach 2 Zyklen in 2 nach 3 Zyklen.
  	 */
	  Ball[] balls = new Ball[cycles];
       double[]  toleranz={-45.0,0.0,45.0};
       
	  // Ball nach i Zykleen vorrausberechnen.
		for (int i = 1; i <= cycles; i++) {
  			// Each entry is extrapolated i cycles from the current ball, not chained from the
  			// previous entry.
  			Ball tempBall = ball.cloned();
  			tempBall.extrapolate(i, conf);
  			balls[i - 1] = tempBall;
     }
		/*************************************************************************************
		* Berechnen der Rueckgabe Werte.
		**************************************************************************************/
		for (int i = 0; i < cycles; i++) {
			switch (i) {
				 /************************************
				  *1.Fall Fangen des Balls innerhalb eines Zykueluses.
				  *
				  ************************************/
	   case 0:{ 
		   	              // The one-cycle look-ahead accepts a lower catch security of 0.5.
		   	              if (me.canCatch(balls[i],conf, 0.5)){
						    	   probability=0.97;
						    	   benefit=1;
						           mainAction = CatchActionFactory.catchBall(me, balls[i], conf);
						        		   return false;
						        }
					}break;
				 /************************************
				  *2.Fall Eine Aktion bis zum Ball nach 2 Zyklen.
				  *
				  ************************************/
	    case 1:{
	    	
	    	HashMap<TempActions,Player[]>  pl_c1= new HashMap<TempActions,Player[]>();      
         
	    	/**
	    	 * Drehung auf den Ball oder ein schritt vor.
	    	 * Player [0] drehung oder normaler Schritt
	    	 */
		    double angleToBall_1 = me.getAngleRel(balls[i], Player.RELATIVE.TO_BODY);
    		double speed=me.getSpeed().getLength();
        	Player[] pl_arr_2= new Player[1];
       		// one keeps the turn prediction when a turn is chosen. Line 310 compares positions
       		// against it to tell a turn hit from a dash hit.
       		Player one=me.newInstance();
    		double relAngle = Math.abs(angleToBall_1);
    		// Turn toward the ball when moving faster than 15% of PLAYER_SPEED_MAX or when the
    		// ball is at least 12 degrees off the body. Otherwise dash straight at it.
    		if (speed>0.15*conf.PLAYER_SPEED_MAX()
		|| relAngle>=12){
	 				one=me.predictPlayerAfterAction(new TurnAction(angleToBall_1), conf);
	 				pl_arr_2[0]=one;
	 			}
	 			else{
	 			    pl_arr_2[0]=me.predictPlayerAfterAction(new DashAction(
	 								100.0, angleToBall_1), conf);
	 			}
	 			pl_c1.put(TempActions.TURN_ACTION, pl_arr_2);
    	    		
            /**************************************************************************
    		 * Bremsen der eigenen relative richtung mit unterschiedlicher 
    		 * Power und mit verschiedenen toleranzen
    		 * die Richtung wird von der aktuellen absoluten richtung 
    		 * abhängig gemacht
    		 ***************************************************************************/
    		Player[] pl_arr_3= new Player[6];
    		double direction = invertAngleOfBodyDirection(me, conf);
    		// Braking power is staged by speed: above 0.65 gives 90, above 0.35 gives 60, else 30.
    		// For example, speed 0.5 gives 60.
    		double power=(speed>0.65) ? 90 : (speed>0.35) ? 60 : 30;
    		for (int j = 0; j < toleranz.length; j++) {
    			// Slots 0-2 use the staged power and slots 3-5 power 100, each at the three
    			// tolerances. The lookup in SLOW_DOWN depends on this layout.
    			pl_arr_3[j] =me.predictPlayerAfterAction(new 
    								DashAction(power,direction+toleranz[j]) ,conf);
    			pl_arr_3[j+3] =me.predictPlayerAfterAction(new 
					DashAction(100,direction+toleranz[j]) ,conf);
    			
    		}
    		pl_c1.put(TempActions.SLOW_DOWN, pl_arr_3);
    		
    		/***************************************************************************
			 * Beschleunigung nur auf der Relative richtung von dem Spieler
			 * auf den Ball hin 
			 ***************************************************************************/
    		Player[] pl_arr_4= new Player[toleranz.length];
    		for (int j = 0; j < toleranz.length; j++) {
				pl_arr_4[j]= me.predictPlayerAfterAction(new DashAction(100, angleToBall_1+toleranz[j]), conf);
				
               }
    		pl_c1.put(TempActions.ACCELERATE, pl_arr_4);
    		ScoreHit hit=testForHits(pl_c1,balls[i],conf,0.5);
    		if (hit.isErfolg()){
    			TempActions saveAct=hit.getTempAction();
    			int stelle=0;
    			switch (saveAct) {
					case TURN_ACTION: {
                        if(hit.getPlayer().getPosition().equals(one.getPosition()))
						 mainAction=new TurnAction(angleToBall_1);
                        else mainAction= new DashAction(100, angleToBall_1);
					}break;
					case SLOW_DOWN:{
						
						/*** Stellen 0-2 mit angepasster Power, Stellen 3-5 mit Power 100 */
						 Player[] pls=pl_c1.get(saveAct);
						 // The hit is matched back to its slot by position equality. stelle stays
						 // 0 if nothing matches.
						 for (int j = 0; j < pls.length; j++) {
							if(pls[j].getPosition().equals(hit.getPlayer().getPosition())) {
								 stelle=j;
								break;
							}
						}
						 // The slot maps back to its action. For example, stelle 4 gives power 100
						 // at direction + toleranz[1] (0 degrees).
						 if (stelle<3)
							 mainAction= new DashAction(power, direction+toleranz[stelle]);
						 else
						mainAction=new DashAction(100, direction+toleranz[stelle%3]);
						
					}break;
					case ACCELERATE:{
						Player[] pla=pl_c1.get(saveAct);
						for (int j = 0; j < pla.length; j++) 
							if(pla[j].getPosition().equals(hit.getPlayer().getPosition())) {
								stelle=j;
								break;
							}
							// Issued after the loop. With no match, stelle 0 selects the -45
							// degree offset.
							mainAction=new DashAction(100, angleToBall_1+toleranz[stelle]);
					}
			    }
    			probability=0.97;
				benefit=1;
    	    	return false;
    			
    			}
	    	} break;
	    	   /************************************
			  *3.Fall Kombination aus zwei Aktionen bis zum Ball nach 3 Zyklen.
			  *
			  ************************************/
    case 2:{
    	HashMap<TempActions,Player[]>  pl_c2= new HashMap<TempActions,Player[]>();      
        double angleToBall_2 = me.getAngleRel(balls[i], Player.RELATIVE.TO_BODY);
    	double speed_1=me.getSpeed().getLength();
    	double dir_f=invertAngleOfBodyDirection(me, conf);
    	
    	// Three-cycle plans start from the state after a full-power braking dash. speed_2 is that
    	// predicted speed and drives the staged power.
    	Player plas=me.predictPlayerAfterAction(new DashAction(100,dir_f),conf);
		double speed_2=plas.getSpeed().getLength();
		double power_2=(speed_2>0.65) ? 90 : (speed_2>0.35) ? 60 : 30;
		/**************************************************************************
		 * Bremsen der eigenen relative richtung mit unterschiedlicher 
		 * Power und mit verschiedenen toleranzen
		 * die Richtung wird von der aktuellen absoluten richtung 
		 * abhängig gemacht 
		 * 3 stellen mit angepasster dashpower
		 * 3 stellen mit dashpower 100
		 * 1 Stelle für turn auf Ball von der alten Richtung
		 ***************************************************************************/
		Player[] pl_arr_21= new Player[7];
		for (int j = 0; j < toleranz.length; j++) {
			pl_arr_21[j] =plas.predictPlayerAfterAction(new DashAction(power_2,
					dir_f+toleranz[j]) ,conf);
			pl_arr_21[j+3] =plas.predictPlayerAfterAction(new 
						DashAction(100,dir_f+toleranz[j]) ,conf);
		}
		     // Slot 6 holds a turn toward the ball after the braking dash.
		     pl_arr_21[6]=plas.predictPlayerAfterAction(new 
		    		 TurnAction(angleToBall_2) ,conf);
		     pl_c2.put(TempActions.SLOW_DOWN, pl_arr_21);
		
		/**
		 * Drehung oder Dash auf den Ball und anschliessend Dash
		 */
		  Player[] pl_arr_2td= new Player[toleranz.length];
		  Player[] pl_arr_2td_s=null;
		  Player[] pl_arr_2td_sw=null;
		  Player pld=null;
		  Player plt=null;
		  double relAngleMeToBall = Math.abs(angleToBall_2);
		  // Same turn-or-dash rule as the two-cycle case. Only one of pl_arr_2td_s and
		  // pl_arr_2td_sw becomes non-null, and that records which first step was predicted.
		  if(speed_1 > 0.15 * conf.PLAYER_SPEED_MAX()
					|| relAngleMeToBall>= 12) {
				  plt=me.predictPlayerAfterAction(new TurnAction(angleToBall_2),conf);
				  pl_arr_2td_s= new Player[toleranz.length];
				 for (int j = 0; j < toleranz.length; j++) {
					pl_arr_2td[j]=pl_arr_2td_s[j]=plt.predictPlayerAfterAction(new DashAction(100, angleToBall_2+toleranz[j]), conf);
				}
				    
				  
			}
			else{
				
				 pld=me.predictPlayerAfterAction(new DashAction(100, angleToBall_2),conf);
				 pl_arr_2td_sw= new Player[toleranz.length];
				for (int j = 0; j < pl_arr_2td.length; j++) {
					pl_arr_2td[j]=pl_arr_2td_sw[j]=pld.predictPlayerAfterAction(new DashAction(100,angleToBall_2+toleranz[j]),conf);
							
				}
			}
		pl_c2.put(TempActions.TURN_DASH,pl_arr_2td); 
		
		Player[] pl_arr_2xd= new Player[toleranz.length];
	    Player pl11=me.predictPlayerAfterAction(new DashAction(100, angleToBall_2),conf);
		for (int j = 0; j < toleranz.length; j++) {
			pl_arr_2xd[j]=pl11.predictPlayerAfterAction(new DashAction(100,angleToBall_2+toleranz[j]),conf);
					
		}
	    pl_c2.put(TempActions.DASH_2X,pl_arr_2xd); 
		
    	ScoreHit hit1 = testForHits(pl_c2, balls[i], conf,0.5);
    	
		if (hit1.isErfolg()){
			TempActions saveAct=hit1.getTempAction();
			
			switch (saveAct){
			   case SLOW_DOWN:{
				   // Only the first step is issued: a full dash at dir_f, whichever of the seven
				   // slots hit.
				   mainAction=new DashAction(100, dir_f);
			 }break;
			   case DASH_2X: mainAction= new DashAction(100, angleToBall_2);break;
			   case TURN_DASH:{
				   // The last matching slot decides the action. A turn-first plan issues the turn,
				   // and a dash-first plan issues a dash with that slot's tolerance.
				   if (pl_arr_2td_s!=null)
				    for (int j = 0; j < pl_arr_2td_s.length; j++) {
				    	if(pl_arr_2td_s[j].getPosition().equals(hit1.getPlayer().getPosition())){
				    		      
				    			mainAction=new TurnAction(angleToBall_2);
				    	}
					}
				   if (pl_arr_2td_sw!=null)
					for (int j = 0; j < pl_arr_2td_sw.length; j++) {
				    	if(pl_arr_2td_sw[j].getPosition().equals(hit1.getPlayer().getPosition())){
				    		      
				    			mainAction=new DashAction(100,angleToBall_2+toleranz[j]);
				    				
				    	}
					}
			   }break;
			}
			probability=0.97;
			benefit=1;
			return false;
		}
    	
    }
		}
			} 
		
         
        // When no plan returned early, benefit depends only on whether mainAction is set.
        if (mainAction == null) 
            benefit = 0;
        else 
            benefit = 1;
        return false;
    }
    
}
