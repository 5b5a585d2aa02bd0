/*
 * Trainer condition that holds while the current ball speed is below epsilon, and that meanwhile
 * logs ball data as ARFF rows. Each checkCondition call appends a copy of the current ball to
 * path. reset then replays every recorded start state with one-cycle extrapolation and writes, for
 * each later recorded step, the start speed and the prediction error. Each row goes to a writer
 * chosen by the step distance, and path is cleared afterwards.
 */
package de.beltatra.robocup.tactic.trainer.condition;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldobjects.Ball;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class StillBallCondition extends Condition
{
    private static final long serialVersionUID = -3664837920661543725l;
    /**
     * speed of ball beyond this is regarded as not still
     */
    private double epsilon;
    /**
     * Ball copies in order of checkCondition calls, one per call; reset empties it.
     */
    List<Ball> path = new LinkedList<Ball>();
    /**
     * Index n holds the writer for a look-ahead of n cycles. getWriter fills the list from its
     * current size up to n.
     */
    List<BufferedWriter> writers = new LinkedList<BufferedWriter>();
    /**
     * Scratch ball that reset extrapolates forward, so the path entries themselves stay unchanged.
     */
    Ball dummy = Ball.getDummyInstance();
    /**
     * s, dx and dy are the length and components of the start speed. n, nx and ny are the length
     * and components of the predicted minus the recorded position.
     */
    static final String headers =
        "\n" +
            "@attribute s  numeric\n" +
            "@attribute dx numeric\n" +
            "@attribute dy  numeric\n" +
            "@attribute n  numeric\n" +
            "@attribute nx numeric\n" +
            "@attribute ny numeric\n" +
            "@data\n";

    @Override
    protected boolean checkCondition()
    {
        // Recording happens before the test, so every check adds one sample regardless of its
        // result.
        record();
        Ball ballRef = getWorld().getBallRef( BallModel.BALL_MEMO.CURRENT );
        return ballRef.getSpeed().getLength() < getEpsilon();
    }

    public double getEpsilon()
    {
        return epsilon;
    }

    private BufferedWriter getWriter( int n )
    {
        int m = writers.size();
        // Creates writers until index n exists, each starting with a relation line and the shared
        // headers. For example, an empty list and n = 2 add three writers.
        while( n >= m ) {
            try {
                BufferedWriter w = new BufferedWriter( new FileWriter( new File( "balls_c" + n + ".arff" ) ) );
                writers.add( w );
                w.write( "@relation ball_c" + n );
                w.write( headers );
                m++;
            }
            catch( IOException e ) {
                // I/O failures are rethrown unchecked, so they abort the calling check or reset.
                throw new RuntimeException( e );
            }
        }
        return writers.get( n );
    }

    private void record()
    {
        path.add( getWorld().getBallCopy( BallModel.BALL_MEMO.CURRENT, null ) );
    }

    /**
     * @see de.beltatra.robocup.tactic.trainer.condition.Condition#reset()
     */
    @Override
    protected void reset()
    {
        Configuration config = getWorld().getConfig();
        for( int i = 0; i < path.size(); i++ ) {
            Ball start = path.get( i );
            // dummy restarts from entry i and is advanced one cycle per later entry, so at entry j
            // it predicts j - i cycles ahead.
            dummy.copy( start );
            for( int j = i + 1; j < path.size(); ) {
                dummy.extrapolate( 1, config );
                Ball result = path.get( j );
                Vektor diff = dummy.getPosition().sub( result.getPosition() );
                StringBuilder b = new StringBuilder();
                b.append( start.getSpeed().getLength() ).append( " " );
                b.append( start.getSpeed().getX() ).append( " " );
                b.append( start.getSpeed().getY() ).append( " " );
                b.append( diff.getLength() ).append( " " );
                b.append( diff.getX() ).append( " " );
                b.append( diff.getY() ).append( " " );
                b.append( "\n" );
                // For example, start entry 3 compared with entry 5 goes to writer 2.
                BufferedWriter w = getWriter( j - i );
                try {
                    w.write( b.toString() );
                    // Flushed after every row because this class never closes its writers.
                    w.flush();
                }
                catch( IOException e ) {
                    throw new RuntimeException( e );
                }
                j++;
            }
        }
        // Clearing starts a new path for the next episode, so each sample is written once.
        path.clear();
    }
    public void setEpsilon( double epsilon )
    {
        this.epsilon = epsilon;
    }
}
