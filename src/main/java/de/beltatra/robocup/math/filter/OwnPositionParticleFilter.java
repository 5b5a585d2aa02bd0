/*
 * Tracks the agent's own position, speed and body direction with a set of particles, each a guess
 * of the player's state. Each cycle, computeParticleFilterStep first moves every particle by the
 * last action and advances it by its speed with decay. It then corrects each particle against the
 * areas implied by the seen flags: positions are pulled onto each flag's distance ring and a body
 * angle interval is narrowed. The mean of all particles is written back into the Player.
 * setSenseBodyInfo and setVisualInfo have to be called before a step, because both models read
 * those fields; debug output also needs initFile first.
 */
package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.action.DashAction;
import de.beltatra.robocup.action.MoveAction;
import de.beltatra.robocup.action.TurnAction;
import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.FieldMarks;
import de.beltatra.robocup.constants.PConf;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.info.FlagInfo;
import de.beltatra.robocup.info.SenseBodyInfo;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.worldobjects.Player;

import java.io.File;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;

public class OwnPositionParticleFilter {

	/**
	 * When true, each step writes to stream and stream2, which are only opened by initFile.
	 */
	static private boolean          debug          = false;
	private File					file;
	private PrintStream 			stream,stream2;
	/**
	 * Flag areas of the latest measurement, kept so flagAreasToMatrix can print them.
	 */
	private FlagArea[] 				printFlags;
	private boolean                 initFile       = true;
	private Player 					player;
	private Action 					action;
	private Configuration 			config;
	private PConf 					pConf;
	private final FieldMarks 		fieldMarks;
	private SenseBodyInfo 			bodyInfo;
	private VisualInfo 				visualInfo;
	/**
	 * PlayerParticle does not override equals or hashCode, so every added particle is a distinct
	 * entry; iteration order is unspecified.
	 */
	private final HashSet<PlayerParticle> 	particleSet;
	private final int 				maxNrParticles;
	/**
	 * Remembers whether fieldMarks is currently rotated, so setTurnWM only rotates when the value
	 * changes.
	 */
	private boolean 				turnWM;
	
	/**
	 * Area in which the player must lie according to a seen flag.
	 */
	private class FlagArea {
		/**
		 * Bounds of the ring around the flag on which the player can lie, derived from the
		 * quantised seen distance.
		 */
		double			dmax;
		double			dmin;
		/**
		 * Seen flag direction plus and minus one degree, normalised to [-180, 180].
		 */
		double			angleMax;
		double			angleMin;
		double			angleMean;
		Vektor			centre;

		public FlagArea(double x, double y, double dmax, double dmin,
				double angleMax, double angleMin, double angleMean) {
			this.dmax = dmax;
			this.dmin = dmin;
			this.angleMax = angleMax;
			this.angleMin = angleMin;
			this.angleMean = angleMean;
			centre = new Vektor(Vektor.VektorType.XY, x, y);
		}

		@Override
		public String toString() {
			String str = "Center: " + centre.toString() + "\n";
			str = str + "Dmax: " + dmax + "\n";
			str = str + "Dmin: " + dmin + "\n";
			str = str + "AngMax: " + angleMax + "\n";
			str = str + "AngMin: " + angleMin + "\n";
			return str;
		}

		/**
		 * Six space-separated numbers per area, matching the six zeros used as padding in
		 * flagAreasToMatrix; angleMean is not written.
		 */
		public String toStringMatrix() {
			String str = centre.getX() + " " + centre.getY() + " ";
			str = str + dmax + " ";
			str = str + dmin + " ";
			str = str + angleMax + " ";
			str = str + angleMin + " ";
			return str;
		}
	}

	/**
	 * One hypothesis of the player's state; bodyAngleMin and bodyAngleMax form an interval of body
	 * directions that is narrowed by flags, and oldpos holds the position before the latest
	 * integration.
	 */
	private class PlayerParticle {
		public Vektor					pos;
		public Vektor					speed;
		public Vektor					oldpos;
		public double					bodyAngle;
		public double					bodyAngleMin;
		public double					bodyAngleMax;
		public double					neckAngle;

		/**
		 * Leaves every vector null; calculateMeanHypothesis uses it and fills pos and speed
		 * itself.
		 */
		public PlayerParticle() {

		}

		/**
		 * pos and speed are stored as given, while oldpos is built from pos.cloned().
		 */
		public PlayerParticle(Vektor pos, Vektor speed, double bodyAngle, double neckAngle) {
			this.pos = pos;
			this.oldpos = pos.cloned();
			this.speed = speed;
			this.bodyAngle = bodyAngle;
			this.neckAngle = neckAngle;

		}

		/**
		 * Builds fresh pos and speed vectors filled by Vektor.copy, then carries over the angle
		 * interval and overwrites the constructor's oldpos with this particle's oldpos.
		 */
		public PlayerParticle copy() {
			Vektor newpos = new Vektor();
			Vektor newspeed = new Vektor();
			newpos.copy(pos);
			newspeed.copy(speed);
			PlayerParticle newP = new PlayerParticle(newpos, newspeed
					, bodyAngle, neckAngle);
			newP.bodyAngleMax = this.bodyAngleMax;
			newP.bodyAngleMin = this.bodyAngleMin;
			newP.oldpos.copy(this.oldpos);
			return newP;
		}
	}
	/**
	 * config and pConf stay unset until the first computeParticleFilterStep supplies them.
	 */
	public OwnPositionParticleFilter(int numberOfParticles, Player player,
			Configuration config) {
		this.particleSet = new HashSet<PlayerParticle>(numberOfParticles);

		this.maxNrParticles = numberOfParticles;
		this.player = player;
		this.fieldMarks = new FieldMarks();

		initParticlesRandom();
	}
	
	/**
	 * Checks whether the two angles lie on different sides of the -180/180
	 * wrap-around.
	 * 
	 * @param angle1
	 * @param angle2
	 * @return true if the shortest difference crosses the wrap-around
	 */
	private boolean angleTurn(double angle1, double angle2) {
		// Compares the plain difference with the shortest circular difference. For 170 and -170:
		// plain 340, shortest 20, gap 320, so true; for 10 and 20 both are 10, so false.
		double diff = Math.abs(angle1 - angle2);
		diff = Math.abs(diff - getAngleDiff(angle1, angle2));
		if (diff < 0.1) {
			return false;
		}
		return true;
	}

	/**
	 * Positions and speeds are plain arithmetic means; the angles use the running circular mean of
	 * computeMeanAngle so that values around ±180 do not cancel out.
	 */
	private PlayerParticle calculateMeanHypothesis() {
		Vektor meanPos = new Vektor(Vektor.VektorType.XY, 0, 0);
		Vektor meanSpeed = new Vektor(Vektor.VektorType.XY, 0, 0);
		double meanBodyAngle = 0, meanBodyAngleMax = 0, meanBodyAngleMin = 0;

		int counter = 0;

		PlayerParticle particle = new PlayerParticle();

		for (PlayerParticle p : particleSet) {
			meanPos.addToThis(p.pos);
			meanSpeed.addToThis(p.speed);
			meanBodyAngle = computeMeanAngle(meanBodyAngle, counter,
					p.bodyAngle);
			meanBodyAngleMax = computeMeanAngle(meanBodyAngleMax, counter,
					p.bodyAngleMax);
			meanBodyAngleMin = computeMeanAngle(meanBodyAngleMin, counter,
					p.bodyAngleMin);
			counter++;
		}

		meanPos.divThis((double) particleSet.size());
		meanSpeed.divThis((double) particleSet.size());

		particle.pos = meanPos;
		particle.speed = meanSpeed;
		particle.bodyAngle = meanBodyAngle;
		particle.bodyAngleMax = meanBodyAngleMax;
		particle.bodyAngleMin = meanBodyAngleMin;
		// The neck angle is not averaged but taken from the player.
		particle.neckAngle = player.getNeckAngle();

		return particle;
	}

	/**
	 * Incremental mean over cnt earlier values. The new angle is shifted by -360, 0 or +360,
	 * whichever lies closest to the current mean. Example: mean 170 with cnt 1 and angle -170
	 * gives shiftright 190, so (170 + 190) / 2 = 180. With cnt 0 the result is just the chosen
	 * angle.
	 */
	private double computeMeanAngle(double mean, int cnt, double angle) {
		double shiftleft = (angle - 360);
		double shiftright = (angle + 360);

		double diff1 = Math.abs(mean - shiftleft);
		double diff2 = Math.abs(mean - angle);
		double diff3 = Math.abs(mean - shiftright);

		if (diff1 < diff2 && diff1 < diff3) {
			mean = (mean * cnt) + shiftleft;
		} else if (diff2 <= diff1 && diff2 <= diff3) {
			mean = (mean * cnt) + angle;
		} else if (diff3 < diff1 && diff3 < diff2) {
			mean = (mean * cnt) + shiftright;
		}
		mean = mean / (cnt + 1);
		mean = normAngle(mean);

		return mean;
	}

	/**
	 * The motion model must run before the measurement model, so flag corrections act on the
	 * predicted positions; pConf is re-read from the player each step.
	 */
	public void computeParticleFilterStep(Player player, Configuration conf,
			Action lastAction) {
		this.player = player;
		this.config = conf;
		this.pConf = this.player.getPConf(config);
		this.action = lastAction;

		motionModel(lastAction);
		measurementModel(lastAction);

		PlayerParticle meanHypothesis = calculateMeanHypothesis();
		if (debug) {
			// Print Debug info
			this.stream2.println("Player speed: " + this.player.getSpeed().toString());
			this.stream2.println("Player Postion" + this.player.getPosition().toString());
			this.stream2.println("Player bodydir" + this.player.getBodyDir());
			this.stream2.println("Player mean hyp: \n" + this.particleToString(meanHypothesis));

			// The trace line is skipped in cycles where the sense body info reports a collision.
			if (!bodyInfo.isPlayerCollide()) {
				stream.println(particleToMatrix(meanHypothesis)
						+ particleSetToMatrix() + 999 + " "
						+ flagAreasToMatrix());

			}
		}

		// update player
		this.player.setWriteEnabled(true);
		// Position, body direction and speed come from the particle mean.
		this.player.setPosition(meanHypothesis.pos);
		this.player.setBodyDir(meanHypothesis.bodyAngle);
		this.player.setSpeed(meanHypothesis.speed);		
		// The neck angle comes straight from the sense body info, not from the particles.
		this.player.setNeckAngle(bodyInfo.getNeckAngle());
		this.player.setWriteEnabled(false);
	}

	/**
	 * The dash power is scaled by effort, DASH_POWER_RATE and a direction rate. The rate is 1 at
	 * direction 0, SIDE_DASH_RATE at 90 and BACK_DASH_RATE at 180, and it is linear in between.
	 * For example, at 135 it is halfway between BACK_DASH_RATE and SIDE_DASH_RATE.
	 */
	private void dashMotion(DashAction action) {
		double act_power = action.getPower() * bodyInfo.getEffort()
				* pConf.DASH_POWER_RATE;
		double direction = action.getDirection();

		// Snaps the dash direction to a multiple of the step; with a step of 45, a direction of 60
		// gives round(1.33) = 1, so 45.
		direction = this.config.DASH_ANGLE_STEP()
				* Math.round(direction / this.config.DASH_ANGLE_STEP());

		double dir_rate;

		if (Math.abs(direction) > 90) {
			dir_rate = this.config.BACK_DASH_RATE()
					- (this.config.BACK_DASH_RATE() - this.config
							.SIDE_DASH_RATE())
					* (1 - (Math.abs(direction) - 90) / 90);
		} else {
			dir_rate = this.config.SIDE_DASH_RATE()
					+ (1 - this.config.SIDE_DASH_RATE())
					* (1 - Math.abs(direction) / 90);
		}

		act_power *= dir_rate;

		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();

			// Acceleration points along the particle's own body angle plus the dash direction, so
			// each particle is pushed in its own guessed direction.
			double x = act_power
					* Math.cos(Math.toRadians(particle.bodyAngle)
							+ Math.toRadians(direction));
			double y = act_power
					* Math.sin(Math.toRadians(particle.bodyAngle)
							+ Math.toRadians(direction));

			Vektor vek = new Vektor(Vektor.VektorType.XY, x, y);
			particle.speed.addToThis(vek);

			double speed = Math.sqrt(Math.pow(particle.speed.getX(), 2)
					+ Math.pow(particle.speed.getY(), 2));
			// Noise is uniform in [-1, 1) per axis, scaled by PLAYER_RAND and by the speed after
			// the dash, so a particle at rest that gets a zero-power dash receives no noise.
			double randX = (Math.random() - 0.5) * 2;
			double randY = (Math.random() - 0.5) * 2;
			randX = this.config.PLAYER_RAND() * speed * randX;
			randY = this.config.PLAYER_RAND() * speed * randY;

			vek.setX(randX);
			vek.setY(randY);

			particle.speed.addToThis(vek);
		}
	}

	/**
	 * Output has a fixed width of 30 areas of six numbers each; missing areas are padded with
	 * zeros and extra areas are dropped.
	 */
	private String flagAreasToMatrix() {
		String str = "";

		for (int i = 0; (i < printFlags.length) && (i < 30); i++) {
			str = str + printFlags[i].toStringMatrix();
		}
		for (int i = printFlags.length; i < 30; i++) {
			str = str + 0 + " " + 0 + " " + 0 + " " + 0 + " " + 0 + " " + 0
					+ " ";
		}
		return str;
	}

	/**
	 * Orders the inputs so angle1 ≥ angle2, then returns the smaller of the direct and the wrapped
	 * difference. For 170 and -170: direct 340, wrapped (-170 + 360) - 170 = 20, so 20.
	 */
	private double getAngleDiff(double angle1, double angle2) {
		if (angle2 > angle1) {
			double tmp = angle1;
			angle1 = angle2;
			angle2 = tmp;
		}
		double res = angle1 - angle2;
		double wrapped = (angle2 + 360) - angle1;
		if (wrapped < res) {
			res = wrapped;
		}
		return res;
	}

	/**
	 * The flag position is looked up in fieldMarks, which may be rotated by setTurnWM.
	 */
	private FlagArea getFlagArea(FlagInfo info) {
		info.getFlagID();

		String id = info.getFlagID();
		Vektor pos = fieldMarks.getFlag(id).getPosition();

		double dquant = info.getDistance();

		// The distance is widened by half a 0.1 step, then by half a 0.01 step in log space. For a
		// seen distance of 10.0: rint(100) + 0.5 gives 10.05, log 2.3076, rint(230.76) + 0.5 gives
		// 2.315, so dmax ≈ 10.125; the same steps downward give dmin ≈ 9.924.
		double logDist = Math.log((Math.rint(dquant / 0.1) + 0.5) * 0.1);
		double dmax = Math.exp((Math.rint(logDist / 0.01) + 0.5) * 0.01);

		logDist = Math.log((Math.rint(dquant / 0.1) - 0.5) * 0.1);
		double dmin = Math.exp((Math.rint(logDist / 0.01) - 0.5) * 0.01);

		double anglemax = normAngle(info.getDirection() + 1);
		double anglemin = normAngle(info.getDirection() - 1);

		return new FlagArea(pos.getX(), pos.getY(), dmax, dmin,
				anglemax, anglemin, info.getDirection());

	}

	/**
	 * Also stores the result in printFlags for the debug matrix.
	 */
	private FlagArea[] getFlagAreas(FlagInfo[] infos) {

		FlagArea[] FlagAreas = new FlagArea[infos.length];

		for (int i = 0; i < infos.length; i++) {
			FlagAreas[i] = getFlagArea(infos[i]);
		}
		printFlags = FlagAreas;
		return FlagAreas;
	}

	/**
	 * Has to run before a step with debug enabled, since both trace streams are used there.
	 */
	public void initFile(int num) {
		stream = initFile2(num, "particleTrace",stream);
		stream2 = initFile2(num, "particleData",stream2);
		initFile = false;
	}
	
	/**
	 * Deletes any existing file of that name, then creates an empty one under testFiles relative
	 * to the working directory. Any exception is printed, and null is returned.
	 */
	public PrintStream initFile2(int num,String name,PrintStream stream){
		System.out.println("try to create file");

		try {
			System.out.println("try to create file");
			String fileName = name+num + ".txt";

			this.file = new File(".\\testFiles\\" + fileName);
			this.file.delete();
			this.file.createNewFile();

			return new PrintStream(this.file);

		} catch (Exception e) {
			System.out.println("cant print to file");
			System.out.println(e);
			return null;
		}
	}
	/**
	 * Spreads particles uniformly over x in [-52.5, 52.5), y in [-34, 34), body angle in [-180,
	 * 180) and neck angle in [-90, 90), all with zero speed; the angle interval starts at 0 and 0.
	 */
	private void initParticlesRandom() {
		particleSet.clear();
		for (int i = 0; i < this.maxNrParticles; i++) {
			double xPos = Math.random() * 2 * 52.5 - 52.5;
			double yPos = Math.random() * 2 * 34 - 34;

			double rdmBodyAngle = Math.random() * 2 * 180 - 180;
			double rdmNeckAngle = Math.random() * 180 - (180 / 2);

			PlayerParticle particle = new PlayerParticle(new Vektor(
					Vektor.VektorType.XY, xPos, yPos), new Vektor(Vektor.VektorType.XY, 0, 0),
					rdmBodyAngle, rdmNeckAngle);
			particleSet.add(particle);
		}
	}

	/**
	 * Corrects every particle against the currently seen flags.
	 * 
	 * @param lastAction
	 */
	private void measurementModel(Action lastAction) {
		// Every particle is corrected against all flags seen in the current visual info; with no
		// flags, only the body angle resampling in selectParticles applies.
		FlagArea[] flagAreas = getFlagAreas(visualInfo.getFlags());

		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();
			selectParticles(flagAreas, particle, lastAction);

		}

	}

	/**
	 * Action-specific changes come first, then every particle is integrated; a null action or
	 * another type only integrates.
	 */
	private void motionModel(Action lastAction) {

		if (lastAction != null) {

			Action.ACTION_TYPE actionType = lastAction.getType();

			switch (actionType) {
			case DASH:
				dashMotion((DashAction) lastAction);
				break;
			case TURN:
				turnMotion((TurnAction) lastAction);
				break;
			case MOVE:
				moveMotion((MoveAction) lastAction);
				break;
			default:
				break;
			}
		}
		updateParticleSetPos();
	}

	/**
	 * Collapses all particles onto the player's stored position and body direction; the speeds are
	 * kept and then integrated by motionModel.
	 */
	private void moveMotion(MoveAction lastAction) {
		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();
			particle.pos.setX(player.getPosition().getX());
			particle.pos.setY(player.getPosition().getY());
			particle.bodyAngle = player.getBodyDir();
		}
	}

	/**
	 * Shifts by whole turns until the angle lies in [-180, 180]; 180 and -180 are left as they
	 * are.
	 */
	private double normAngle(double angle) {
		while (angle > 180) {
			angle = angle - 360;
		}
		while (angle < -180) {
			angle = angle + 360;
		}
		return angle;
	}

	/**
	 * Two numbers per particle, in set iteration order.
	 */
	private String particleSetToMatrix() {
		String str = "";

		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();

			str = str + particle.pos.getX() + " " + particle.pos.getY() + " ";
		}
		return str;
	}

	private String particleSetToString() {
		String str = "";

		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();
			str = str + particleToString(particle);
		}
		str = str + "\n";
		return str;
	}

	/**
	 * Writes 14 numbers. The angle differences are raw subtractions, not wrapped, so values near
	 * ±180 can show a difference of up to 360.
	 */
	private String particleToMatrix(PlayerParticle particle) {
		Vektor posDiff = particle.pos.sub(player.getPosition());
		Vektor speedDiff = particle.speed.sub(player.getSpeed());

		String str = "";
		str = player.getPosition().getX() + " " + player.getPosition().getY()
				+ " ";

		str = str + particle.pos.getX() + " " + particle.pos.getY() + " ";
		str = str + posDiff.getLength() + " ";

		str = str + particle.bodyAngle + " ";
		str = str + (particle.bodyAngle - player.getBodyDir()) + " ";

		str = str + particle.bodyAngleMax + " ";
		str = str + (particle.bodyAngleMax - player.getBodyDir()) + " ";

		str = str + particle.bodyAngleMin + " ";
		str = str + (particle.bodyAngleMin - player.getBodyDir()) + " ";

		str = str + particle.speed.getX() + " " + particle.speed.getY() + " ";
		str = str + speedDiff.getLength() + " ";

		return str;
	}

	/**
	 * A position error above 0.3 is marked in the string and also printed to standard output;
	 * reads bodyInfo, so it must be set.
	 */
	private String particleToString(PlayerParticle particle) {
		Vektor posDiff = particle.pos.sub(player.getPosition());
		Vektor speedDiff = particle.speed.sub(player.getSpeed());

		String str = "Action: " + this.action + "\n";

		if (bodyInfo.isPlayerCollide()) {
			str = str + "Player Collision \n";
		}

		str = str + "Pos: " + particle.pos.toString();
		if (posDiff.getLength() > 0.3) {
			str = str + "Bad value  \n";
			System.out.println("Bad value at player:" + player.getNumber());
		}
		str = str + " Diff: " + posDiff.toString() + "\n";

		str = str + "BodyAngle: " + particle.bodyAngle;
		str = str + "  Diff: " + (particle.bodyAngle - player.getBodyDir())
				+ "\n";

		str = str + "BodyAngleMax: " + particle.bodyAngleMax;
		str = str + "  Diff: "
				+ (particle.bodyAngleMax - player.getBodyDir()) + "\n";

		str = str + "BodyAngleMin: " + particle.bodyAngleMin;
		str = str + "  Diff: "
				+ (particle.bodyAngleMin - player.getBodyDir()) + "\n";

		str = str + "Speed: " + particle.speed.toString();
		str = str + " Speeddiff: " + speedDiff.toString() + "\n" + "\n";
		return str;
	}

	/**
	 * Flags are applied one after another, so each later flag works on the position and interval
	 * already corrected by the earlier ones.
	 */
	private boolean selectParticles(FlagArea[] flagAreas,
			PlayerParticle particle, Action lastAction) {
		double angleMax, angleMin;
		boolean catchedByFlag = true;
		for (int i = 0; i < flagAreas.length; i++) {
			FlagArea flagArea = flagAreas[i];

			Vektor diff = new Vektor();
			diff.copy(flagArea.centre);
			diff.subFromThis(particle.pos);

			// World direction from the particle to the flag, in degrees.
			double theta1 = Math.toDegrees(Math.atan2(diff.getY(), diff.getX()));

			Vektor dummy = new Vektor();
			dummy.copy(particle.pos);
			dummy.subFromThis(flagArea.centre);

			// dummy points from the flag to the particle. Dividing it by dist and multiplying by
			// (bound - dist) moves the particle exactly onto the violated bound. For example, with
			// dmax 10.125 and dist 12, it moves 1.875 toward the flag.
			double dist = flagArea.centre.getDistance(particle.pos);

			// pull the particle back onto the distance ring around the flag
			if (dist > flagArea.dmax || dist < flagArea.dmin) {
				particle.pos.cloned();

				if (dist > flagArea.dmax) {
					dummy = dummy.div(dist);
					dummy = dummy.mult(flagArea.dmax - dist);
				} else {
					dummy = dummy.div(dist);
					dummy = dummy.mult(flagArea.dmin - dist);
				}

				particle.pos.addToThis(dummy);
				dummy.multThis(pConf.PLAYER_DECAY);
				// The same correction, scaled by PLAYER_DECAY, is added to the speed, so the
				// velocity follows the position shift.
				particle.speed.addToThis(dummy);
			}

			// The seen direction equals theta1 minus body minus neck, so body equals theta1 - neck
			// - direction; the largest body angle comes from the smallest direction. Example:
			// theta1 90, neck 0 and a window of [9, 11] give [79, 81].
			angleMax = -flagArea.angleMin + theta1 - player.getNeckAngle();
			angleMin = -flagArea.angleMax + theta1 - player.getNeckAngle();
			angleMax = normAngle(angleMax);
			angleMin = normAngle(angleMin);

			// The interval is only tightened, never widened. angleTurn detects when the two values
			// straddle ±180, where the plain numeric comparison is reversed.
			if (particle.bodyAngleMax > angleMax
					&& !angleTurn(particle.bodyAngleMax, angleMax)) {
				particle.bodyAngleMax = angleMax;
			}
			if (particle.bodyAngleMax < angleMax
					&& angleTurn(particle.bodyAngleMax, angleMax)) {
				particle.bodyAngleMax = angleMax;
			}

			if (particle.bodyAngleMin < angleMin
					&& !angleTurn(particle.bodyAngleMin, angleMin)) {
				particle.bodyAngleMin = angleMin;
			}
			if (particle.bodyAngleMin > angleMin
					&& angleTurn(particle.bodyAngleMin, angleMin)) {
				particle.bodyAngleMin = angleMin;
			}

			// If the interval no longer overlaps the flag window and there was no turn, it
			// collapses to a 0.1 degree band at the window edge next to it. After a turn, the old
			// interval is replaced by the window itself.
			if (lastAction == null
					|| lastAction.getType() != Action.ACTION_TYPE.TURN) {
				if (particle.bodyAngleMax < angleMin
						&& !angleTurn(particle.bodyAngleMax, angleMin)) {

					particle.bodyAngleMax = normAngle(angleMin + 0.1);

					particle.bodyAngleMin = angleMin;
				}
				if (particle.bodyAngleMax > angleMin
						&& angleTurn(particle.bodyAngleMax, angleMin)) {
					particle.bodyAngleMax = normAngle(angleMin + 0.1);
					particle.bodyAngleMin = angleMin;
				}
				if (particle.bodyAngleMin > angleMax
						&& !angleTurn(particle.bodyAngleMin, angleMax)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = normAngle(angleMax + 0.1);
				}
				if (particle.bodyAngleMin < angleMax
						&& angleTurn(particle.bodyAngleMin, angleMax)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = normAngle(angleMax + 0.1);
				}
			} else {
				if (particle.bodyAngleMax < angleMin
						&& !angleTurn(particle.bodyAngleMax, angleMin)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = angleMin;
				}
				if (particle.bodyAngleMax > angleMin
						&& angleTurn(particle.bodyAngleMax, angleMin)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = angleMin;
				}
				if (particle.bodyAngleMin > angleMax
						&& !angleTurn(particle.bodyAngleMin, angleMax)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = angleMin;
				}
				if (particle.bodyAngleMin < angleMax
						&& angleTurn(particle.bodyAngleMin, angleMax)) {
					particle.bodyAngleMax = angleMax;
					particle.bodyAngleMin = angleMin;
				}

			}
		}

		// randomAngle is uniform between bodyAngleMin and bodyAngleMax, measured backwards from
		// the max along the shortest difference.
		double randomAngle = getAngleDiff(particle.bodyAngleMax, particle.bodyAngleMin);
		randomAngle = normAngle(particle.bodyAngleMax - randomAngle * Math.random());
		// When the interval does not cross ±180, an angle outside it is above max or below min.
		// When it does cross, outside means both above max and below min.
		if (!angleTurn(particle.bodyAngleMax, particle.bodyAngleMin)) {
			if ((particle.bodyAngle > particle.bodyAngleMax)
					|| (particle.bodyAngleMin > particle.bodyAngle)) {
				particle.bodyAngle = normAngle(randomAngle);
			}
		} else {
			if ((particle.bodyAngle > particle.bodyAngleMax)
					&& (particle.bodyAngleMin > particle.bodyAngle)) {
				particle.bodyAngle = normAngle(randomAngle);
			}
		}

		return catchedByFlag;

	}

	/**
	 * Stored by reference and read by the next step, in both the integration and the player
	 * update.
	 */
	public void setSenseBodyInfo(SenseBodyInfo info) {
		this.bodyInfo = info;
	}

	/**
	 * Rotates the field marks only when the value changes, so repeated calls with the same value
	 * keep the marks as they are.
	 */
	public void setTurnWM(boolean turnWM) {
		if (turnWM != this.turnWM) {
			fieldMarks.rotateAllLinesAndFlags();
		}
		this.turnWM = turnWM;
	}

	public void setVisualInfo(VisualInfo info) {
		this.visualInfo = info;
	}

	/**
	 * Actual turn = angle × (1 + noise) / (1 + INERTIA_MOMENT × speed), with noise uniform within
	 * ±PLAYER_RAND. Example: angle 60, no noise, inertia 5 and speed 0.2 give 60 / 2 = 30; the
	 * speed is the one from before this cycle's integration.
	 */
	private void turnMotion(TurnAction action) {

		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();

			double speed = Math.sqrt(Math.pow(particle.speed.getX(), 2)
					+ Math.pow(particle.speed.getY(), 2));
			double randAng = this.config.PLAYER_RAND() * (Math.random() - 0.5)
					* 2;
			double turnAngle = (1 + randAng) * action.getAngle()
					/ (1 + pConf.INERTIA_MOMENT * speed);

			particle.bodyAngle = normAngle(particle.bodyAngle + turnAngle);
		}
	}

	/**
	 * A collision zeroes the speed first, so the particle stays in place this cycle. Otherwise
	 * oldpos is saved, the position advances by the speed, and the speed then decays by
	 * PLAYER_DECAY.
	 */
	private void updateParticlePosition(PlayerParticle particle) {

		if (bodyInfo.isPlayerCollide()) {
			particle.speed.setX(0);
			particle.speed.setY(0);
		}

		particle.oldpos.copy(particle.pos);

		particle.pos.setX(particle.pos.getX() + particle.speed.getX());
		particle.pos.setY(particle.pos.getY() + particle.speed.getY());

		particle.speed.setX(particle.speed.getX() * pConf.PLAYER_DECAY);
		particle.speed.setY(particle.speed.getY() * pConf.PLAYER_DECAY);

	}

	private void updateParticleSetPos() {
		for (Iterator<PlayerParticle> iter = particleSet.iterator(); iter
				.hasNext();) {
			PlayerParticle particle = iter.next();
			updateParticlePosition(particle);
		}
	}

}
