/*
 * Keeps a fixed-length history of updates as three parallel ring lists (time, info type, quality),
 * where getLast(0) is the newest entry. The constructor fills every slot with placeholders, so
 * lookups by index never meet an empty slot. The lists are always inserted into together, so one
 * index addresses the same update in all three. Queries walk from newest to oldest and stop at the
 * first match.
 */
package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.RingList;
import de.beltatra.robocup.util.debugging.AgentTreeNode;
import de.beltatra.robocup.util.debugging.DebuggingLinkedList;
import de.beltatra.robocup.util.debugging.NodeVisualizer;

import java.util.HashSet;
import java.util.LinkedList;

/**
 * Class to save update times and modes for all enum values.
 *
 */
public class UpdateMode implements NodeVisualizer {
    private static final long serialVersionUID = 1L;
    private final RingList<Time> times;
    private final RingList<Info.INFO_TYPE> mode;
    /**
     * DoubleCast is mutable, so update can overwrite an existing holder instead of allocating a
     * new one.
     */
    private final RingList<DoubleCast> quality;
    private final int length;

    /**
     * Simulates a mutable double
     */
    private class DoubleCast {
        private double d;

        public DoubleCast() {
            this.d = 0d;
        }

        public double getDouble() {
            return d;
        }

        public DoubleCast setDouble(double d) {
            this.d = d;
            return this;
        }
    }

    public UpdateMode(int length) {
        times = new RingList<>(length);
        mode = new RingList<>(length);
        quality = new RingList<>(length);
        this.length = length;

        // Placeholders are a Time(-1, -1), an UNKNOWN type and quality 0, one per slot, until real
        // updates push them out.
        for (int i = 0; i < length; i++) {
            times.insert(new Time(-1, -1));
            mode.insert(Info.INFO_TYPE.UNKNOWN);
            quality.insert(new DoubleCast());
        }
    }

    /**
     * An entry matches if the set holds its type directly or if a requested type's contains
     * accepts it. The method returns the number of steps back from newest, or -1 when nothing
     * matches, which includes an empty set.
     */
    public int getLastIndexFor(HashSet<Info.INFO_TYPE> modes) {
        Info.INFO_TYPE m;
        for (int i = 0; i < mode.length(); i++) {
            m = mode.getLast(i);
            if (modes.contains(m))
                return i;
            for (Info.INFO_TYPE actMode : modes)
                if (actMode.contains(m))
                    return i;
        }
        return -1;
    }

    public Time getLastTimeFor(HashSet<Info.INFO_TYPE> modes) {
        Info.INFO_TYPE m;
        for (int i = 0; i < mode.length(); i++) {
            m = mode.getLast(i);
            if (modes.contains(m))
                return times.getLast(i);
            for (Info.INFO_TYPE actMode : modes)
                if (actMode.contains(m))
                    return times.getLast(i);
        }
        return Time.UNKNOWN;
    }

    /**
     * Unlike the set overload, this one matches only through contains, with no equality test, and
     * returns Time.UNKNOWN when no entry matches.
     */
    public Time getLastTimeFor(Info.INFO_TYPE mode) {
        Info.INFO_TYPE m;
        for (int i = 0; i < this.mode.length(); i++) {
            m = this.mode.getLast(i);
            if (mode.contains(m))
                return times.getLast(i);
        }
        return Time.UNKNOWN;
    }

    public int getLength() {
        return length;
    }

    public Info.INFO_TYPE getMode(int beforeLast) {
        return mode.getLast(beforeLast);
    }

    @Override
    public AgentTreeNode getNode(String name) {
        AgentTreeNode node = new AgentTreeNode(name + ": " + toString());
        AgentTreeNode timesNode = new AgentTreeNode("Times");
        AgentTreeNode modeNode = new AgentTreeNode("Modes");
        AgentTreeNode qualityNode = new AgentTreeNode("Quality");
        for (int i = 0; i < mode.length(); i++) {
            timesNode.add(new AgentTreeNode(i + " : " + getUpdateTime(i)));
            modeNode.add(new AgentTreeNode(i + " : " + getMode(i)));
            qualityNode.add(new AgentTreeNode(i + " : " + getQuality(i)));
        }
        node.add(timesNode);
        node.add(modeNode);
        node.add(qualityNode);
        return node;
    }

    public double getQuality(int beforeLast) {
        return quality.getLast(beforeLast).getDouble();
    }

    /**
     * Types are collected newest first. The walk stops at the first entry for which
     * updateTime.isLater holds, so the list holds the updates back to that point.
     */
    public LinkedList<Info.INFO_TYPE> getUpdatesSince(Time updateTime) {
        LinkedList<Info.INFO_TYPE> list = new DebuggingLinkedList<>();
        for (int i = 0; i < times.length(); i++) {
            if (updateTime.isLater(times.getLast(i)))
                return list;
            list.add(mode.getLast(i));
        }
        return list;
    }

    public Time getUpdateTime(int beforeLast) {
        return times.getLast(beforeLast);
    }

    @Override
    public String toString() {
        return toString(0);
    }

    public String toString(int beforeLast) {
        return getUpdateTime(beforeLast) + " " + getMode(beforeLast) + " " + getQuality(beforeLast);
    }

    /**
     * The farthest-back slot (getLast(length - 1)) has its Time passed through setTime and its
     * DoubleCast overwritten with setDouble, and these objects are inserted again. Holders are
     * therefore recycled instead of created. The quality index uses times.length(), which is valid
     * because all lists share one length.
     */
    public void update(Time time, Info.INFO_TYPE mode, double quality) {
        times.insert(times.getLast(times.length() - 1).setTime(time));
        this.mode.insert(mode);
        this.quality.insert(this.quality.getLast(times.length() - 1).setDouble(quality));
    }
}
