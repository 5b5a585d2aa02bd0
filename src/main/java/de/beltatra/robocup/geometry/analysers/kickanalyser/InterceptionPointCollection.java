/*
 * Groups interception points by action type and then by interception point type, with one list for
 * each pair. The constructor builds lists only for KICK and TACKLE, each with a list for every
 * IP_TYPE, so adding or looking up any other action type throws. addInterceptionPoint appends to
 * these lists and getInterceptionPoints hands them back. reset empties them so the same instance
 * can be filled again.
 */
package de.beltatra.robocup.geometry.analysers.kickanalyser;

import de.beltatra.robocup.action.Action;
import de.beltatra.robocup.geometry.positions.InterceptionPoint;
import de.beltatra.robocup.util.producer.Producable;

import java.util.EnumMap;
import java.util.LinkedList;

public class InterceptionPointCollection implements Producable<InterceptionPointCollection>
{
    /**
     * The outer keys are only KICK and TACKLE, and each inner map holds one list per IP_TYPE;
     * these lists are created once and never replaced.
     */
    private final EnumMap<Action.ACTION_TYPE, EnumMap<InterceptionPoint.IP_TYPE, LinkedList<InterceptionPoint>>> actionMap;

    public InterceptionPointCollection()
    {
        actionMap = new EnumMap<Action.ACTION_TYPE, EnumMap<InterceptionPoint.IP_TYPE, LinkedList<InterceptionPoint>>>(Action.ACTION_TYPE.class);
        initMaps();
    }

    public void addInterceptionPoint(InterceptionPoint ip, Action.ACTION_TYPE at) {
        if (ip.getType() == null) throw new NullPointerException();
        

        // A null or unregistered action type fails this check and ends in the exception below.
        if (this.actionMap.keySet().contains(at)){
            this.actionMap.get(at).get(ip.getType()).add(ip);
            return;
        }
        else {
            throw new RuntimeException("wrong action type");
        }
    }

    public LinkedList<InterceptionPoint> getInterceptionPoints(InterceptionPoint.IP_TYPE type, Action.ACTION_TYPE at) {
        if (type == null) throw new NullPointerException();

        if (this.actionMap.keySet().contains(at)){
            // Returns the stored list itself, so changes the caller makes alter this collection.
            return this.actionMap.get(at).get(type);
        }
        else {
            throw new RuntimeException("wrong action type");
        }
    }

    private void initMaps()
    {
        actionMap.put(Action.ACTION_TYPE.KICK, new EnumMap<InterceptionPoint.IP_TYPE, LinkedList<InterceptionPoint>>(InterceptionPoint.IP_TYPE.class));
        actionMap.put(Action.ACTION_TYPE.TACKLE, new EnumMap<InterceptionPoint.IP_TYPE, LinkedList<InterceptionPoint>>(InterceptionPoint.IP_TYPE.class));
        for (InterceptionPoint.IP_TYPE type: InterceptionPoint.IP_TYPE.values()) {
           actionMap.get(Action.ACTION_TYPE.KICK).put(type, new LinkedList<InterceptionPoint>());
           actionMap.get(Action.ACTION_TYPE.TACKLE).put(type, new LinkedList<InterceptionPoint>());
        }

    }

    @Override
    public InterceptionPointCollection newInstance()
    {
        return new InterceptionPointCollection();
    }

    /**
     * Clears the lists in place rather than rebuilding them, so lists obtained earlier stay linked
     * and become empty.
     */
    public void reset(){
        for (InterceptionPoint.IP_TYPE type: InterceptionPoint.IP_TYPE.values()){
            actionMap.get(Action.ACTION_TYPE.KICK).get(type).clear();
            actionMap.get(Action.ACTION_TYPE.TACKLE).get(type).clear();
        }
    }
}
