/*
 * Tracks one moving object's position and speed as a cloud of 40 particle hypotheses. extrapolate
 * advances every particle one simulation step by loading it into a reused dummy Ball. update
 * builds a distance and direction band from a perception, flags particles outside it, and refills
 * those from the surviving particles or from random draws inside the band. It may then overwrite
 * every particle's speed with one measured velocity. getHypothesis returns a mean that is cached
 * and is flagged for recomputation by every mutating method.
 */
package de.beltatra.robocup.math.filter;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.particle.DynamicObjectInfoDetails;
import de.beltatra.robocup.server.Simulation;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class ParticleFilter {
  /**
   * Both constructors fill the list with exactly this many particles, and resampling reuses
   * rejected particles in place, so the count never changes and getHypothesis always divides by
   * 40.
   */
  private static final int MAX_PARTICLES = 40;
  
  private final Simulation sim;

  private final Random random = new Random();
  private final ArrayList<Particle> particles = new ArrayList<>(MAX_PARTICLES);
  /**
   * Scratch list shared between filterPositions, which fills it, and resamplePositions, which
   * reads it; update clears it afterwards so stale entries are not rejected again on the next
   * call.
   */
  private ArrayList<Particle> invalid = new ArrayList<>(MAX_PARTICLES);
  
  /**
   * Returned directly by getHypothesis, so callers hold an object that is overwritten on the next
   * recomputation.
   */
  private final Particle meanParticle = new Particle();
  private boolean invalidatedMean = true;
  
  /**
   * Band bounds are set by update; they stay -1 until the first update.
   */
  private double maxDist = -1;
  private double minDist = -1;
  private double maxDir = -1;
  private double minDir = -1;
  private double maxDistChg = -1;
  private double minDistChg = -1;
  private double maxDirChg = -1;
  private double minDirChg = -1;

  /**
   * One Ball is loaded, stepped and read back for each particle in turn, so its state after
   * extrapolate belongs to the last particle.
   */
  private final Ball simBall = Ball.getDummyInstance();

  @Deprecated
  public ParticleFilter() {
    sim = new Simulation(new Configuration(null, null), random);
    for (int i = 0; i < MAX_PARTICLES; i++) {
      particles.add(new Particle());
    }
  }

  public ParticleFilter(final Configuration config) {
    sim = new Simulation(config, random);
    for (int i = 0; i < MAX_PARTICLES; i++) {
      particles.add(new Particle());
    }
  }
  
  private void invalidateMean() {
    invalidatedMean = true;
  }
  
  public void setParticles(final Particle particle) {
    for (Particle p : particles) {
      p.getPosition().copy(particle.getPosition());
      p.getSpeed().copy(particle.getSpeed());
    }
    invalidateMean();
  }
  
  public void setPositions(final Vektor pos) {
    for (Particle p : particles) {
      p.getPosition().copy(pos);
    }
    invalidateMean();
  }
  
  public void setSpeeds(final Vektor spd) {
    for (Particle p : particles) {
      p.getSpeed().copy(spd);
    }
    invalidateMean();
  }
  
  public void extrapolate(final double decay) {
    for (Particle p : particles) {
      simBall.setPosition(p.getPosition());
      simBall.setSpeed(p.getSpeed());
      // Advances exactly one step per call.
      sim.extrapolate(simBall, 1);
      p.getPosition().copy(simBall.getPosition());
      p.getSpeed().copy(simBall.getSpeed());
    }
    invalidateMean();
  }
  
  public void update(final Player perceiver, final DynamicObjectInfoDetails details, final Configuration config) {
    // up to now only dist and dir
    maxDist = details.getMaxDist(config);
    minDist = details.getMinDist(config);
    // Perceived directions are relative to the head, so adding the head direction and normalizing
    // gives global angles to compare with getAngleTo.
    maxDir = Vektor.normalize(details.getMaxDir() + perceiver.getHeadDir());
    minDir = Vektor.normalize(details.getMinDir() + perceiver.getHeadDir());

    filterPositions(perceiver, details);

    resamplePositions(perceiver, invalid);

    invalid.clear();

    // set speed of particles
    if (details.hasSpeed()) {
      // only take speed if "my" speed is not 0m/s, or if the measured changes are not ~ 0
      if (perceiver.getSpeed().getLength() < 0.0001 && Math.abs(details.getDistChange()) < 0.0001 && Math.abs(details.getDirChange()) < 0.0001) {
        // A stationary perceiver seeing distance and direction changes below 0.0001 means the
        // object is at rest; setSpeeds already invalidates the mean before the early return.
        setSpeeds(new Vektor());
        return;
      }
      
      // Taken after resampling, so the mean reflects the refilled cloud.
      Particle p = getHypothesis();
  
      final double dist = perceiver.getDistance(p.getPosition());
      
      Vektor seenSpeed = new Vektor();
      calculateVelocity(perceiver, details, p.getPosition(), dist, details.getDistChange(), details.getDirChange(), seenSpeed);
      
      setSpeeds(seenSpeed);
    }

    invalidateMean();
  }

  private void filterPositions(Player perceiver, DynamicObjectInfoDetails details) {
    for (Particle p : particles) {
      final double dist = perceiver.getDistance(p.getPosition());
      final double dir = perceiver.getAngleTo(p.getPosition());
      // out of distance estimation
      if (dist < minDist || maxDist < dist) {
        // A particle is flagged if it fails the distance test or, failing that, the direction
        // test.
        invalid.add(p);
      } else {
        // out of direction estimation
        if (!Vektor.isAngleBetween(minDir, dir, maxDir)) {
          invalid.add(p);
        }
      }
    }
  }
  
  private void resamplePositions(Player perceiver, ArrayList<Particle> invalid) {
    LinkedList<Particle> valid = new LinkedList<>(particles);
    valid.removeAll(invalid);
    // If every particle was rejected, fresh positions are drawn uniformly in the band, e.g.
    // minDist 10, maxDist 12 and a random value of 0.5 give 11; minDir 30, an angle distance of 20
    // and 0.25 give 35; the polar point is then offset by the perceiver position. Speeds keep
    // their old values.
    if (valid.isEmpty()) {
      for (Particle p : invalid) {
        // generate new random position within dist and dir:
        double dist = (maxDist-minDist) * random.nextDouble();
        dist = minDist + dist;
        double dir = Vektor.getAngleDistance(minDir, maxDir) * random.nextDouble();
        dir = Vektor.normalize(minDir+dir);
        p.getPosition().setVektor(dist, dir);
        p.getPosition().addToThis(perceiver.getPosition());
      }
    } else {
      // Each rejected particle copies a random survivor, so several can duplicate the same one.
      for (Particle p : invalid) {
        // copy a randomly chosen valid particle
        Particle rand = valid.get(random.nextInt(valid.size()));
        p.getPosition().copy(rand.getPosition());
        p.getSpeed().copy(rand.getSpeed());
      }
    }
  }

  /**
   * Polar velocity v = dr·e_r + r·dφ·e_φ in the head frame is rotated to global and the
   * perceiver's own speed is added. For example, r 10, direction 0, dr 0.5 and dφ 1° give (0.5,
   * 0.1745) before rotation.
   */
  private void calculateVelocity(Player perceiver, DynamicObjectInfoDetails details, Vektor position, double dist, double dist_change, double dir_change, Vektor result) {
    if (details != null && details.hasSpeed()) {
      // relative velocity from polar coordinates and their changes
      double r = details.getDistance();
      double phi_rad = Math.toRadians(details.getDirection());
      double d_r = details.getDistChange();
      double d_phi_rad = Math.toRadians(details.getDirChange());
      
      double e_rx = Math.cos(phi_rad);
      double e_ry = Math.sin(phi_rad);
      double v_rx = d_r * e_rx - d_phi_rad * r * e_ry;
      double v_ry = d_r * e_ry + d_phi_rad * r * e_rx;
      
      result.setVektorXY(v_rx, v_ry);
      result.rotate(perceiver.getHeadDir());
      result.addToThis(perceiver.getSpeed());
    } else {
      // Without speed information the result becomes the empty vector.
      result.setEmpty();
    }
  }

  public Particle getHypothesis() {
    // mean of all particles, cached until invalidated
    if (invalidatedMean) {
      meanParticle.getPosition().reset();
      meanParticle.getSpeed().reset();
      for (Particle p : particles) {
        meanParticle.getPosition().addToThis(p.getPosition());
        meanParticle.getSpeed().addToThis(p.getSpeed());
      }
      meanParticle.getPosition().divThis(particles.size());
      meanParticle.getSpeed().divThis(particles.size());
      invalidatedMean = false;
    }
    return meanParticle;
  }
  
  public String getDebug() {
    final StringBuilder b = new StringBuilder();
    // Prints the last cached mean without recomputing it.
    b.append("mean: ").append(meanParticle);
    for (Particle particle : particles) {
      b.append("\n  ").append(particle);
    }
    return b.toString();
  }
  
  public List<Particle> getParticles() {
    // The live list is returned; changes made through it do not flag the cached mean.
    return particles;
  }
}
