/*
 * Trainer condition that holds when any player of the chosen side can kick the ball or can tackle
 * it with probability above 0.95. The side is stored in isLeft, which is set by a "Team Left?"
 * checkbox in the popup menu or by setIsLeft. It is written to the Spring bean as the "isLeft"
 * property. checkCondition resolves the side against the world's TEAM_LEFT flag, picks the
 * teammate or opponent list and scans it against the current ball.
 */
package de.beltatra.robocup.tactic.trainer.condition;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.gui.GUIRefreshble;
import de.beltatra.robocup.util.spring.Bean;
import de.beltatra.robocup.util.spring.Property;
import de.beltatra.robocup.worldmodel.BallModel;
import de.beltatra.robocup.worldmodel.BooleanModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TeamModel;
import de.beltatra.robocup.worldobjects.Ball;
import de.beltatra.robocup.worldobjects.Player;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JPopupMenu;

public class TeamKickableCondition extends Condition
{
    private static final long serialVersionUID = 1l;
    /**
     * True selects the left team on the field, false the right.
     */
    boolean isLeft;

    @Override
    public void actionPerformed( ActionEvent e )
    {
        Object o = e.getSource();
        // The checkbox is recognised by its label text, so the label created in addGUIComponents
        // must stay identical.
        if( o instanceof JCheckBox && "Team Left?".equals( ((JCheckBox)o).getText() ) ) {
            isLeft = ((JCheckBox)o).isSelected();
            // callBack is set by addGUIComponents and is null when the menu is not GUIRefreshble.
            if( callBack != null ) {
                callBack.refresh( false );
            }
        }
        else {
            super.actionPerformed( e );
        }
    }
    /**
     * add items for GUI
     */
    @Override
    public void addGUIComponents( JPopupMenu menu )
    {
        // Stored before building the menu, so the checkbox handler can refresh the menu that
        // created it.
        if( menu instanceof GUIRefreshble ) {
            callBack = (GUIRefreshble)menu;
        }
        else {
            callBack = null;
        }
        super.addGUIComponents( menu );
        menu.addSeparator();
        JCheckBox box = new JCheckBox( "Team Left?" );
        box.setSelected( isLeft );
        box.addActionListener( this );
        menu.add( box );
    }

    @Override
    protected boolean checkCondition()
    {
        // getTeam resolves the field side against the TEAM_LEFT flag. Only an OWN result reads the
        // teammate list; any other result reads the opponent list.
        TeamModel.TEAM_MEMO team = (isLeft ? TeamModel.TEAM_MEMO.LEFT : TeamModel.TEAM_MEMO.RIGHT).getTeam( getWorld().getBooleanValue( BooleanModel.BOOLEAN_MEMO.TEAM_LEFT ) );
        List<Player> player = getWorld().getPlayerListRef( team == TeamModel.TEAM_MEMO.OWN ? PlayerModel.PLAYERLIST_MEMO.TEAMMATES : PlayerModel.PLAYERLIST_MEMO.OPPONENTS );
        Ball ball = getWorld().getBallRef( BallModel.BALL_MEMO.CURRENT );
        Configuration conf = getWorld().getConfig();
        for( Player p : player ) {
            //p is either kicking or tackling
            if( p.canKick( ball, conf ) || p.tackleSuccessProbability( ball.getPosition(), conf ) > 0.95 ) {
                return true;
            }
        }
        return false;
    }
    public boolean getIsLeft()
    {
        return isLeft;
    }
    /**
     * returns an conditiontree-node
     */
    @Override
    public AgentTreeNode getNode( String name )
    {
        return super.getNode( name );
    }

    @Override
    protected void reset()
    {
        //nothing to do
    }
    public void setIsLeft( boolean isLeft )
    {
        this.isLeft = isLeft;
    }

    @Override
    public Bean toSpringXMLBean()
    {
        Bean bean = super.toSpringXMLBean();
        // Stored as a "true" or "false" string, matching setIsLeft.
        bean.addProperty( new Property( "isLeft", isLeft ? "true" : "false" ) );
        return bean;
    }

    @Override
    public String toString()
    {
        String str = super.toString();
        str += " TeamKickableCondition: isLeft?: " + isLeft;
        return str;
    }
}
