/*
 * Keeps two world-model memos current from visual info: a view-sector list built by ViewSectorUtil
 * from numberOfSectors, and a map from nine fixed field points to the time index at which each
 * point was last inside the player's visible area. initFact stores both under INIT and subscribes
 * to VISUAL info. Each update reads both back from the world, changes them in place and stores
 * them again, the sectors via ViewSectorUtil.updateSeen and the points by testing them against a
 * VisibleArea built from the player's own position, head direction and view width.
 */
package de.beltatra.robocup.fact.analyser;

import de.beltatra.robocup.constants.Configuration;
import de.beltatra.robocup.constants.Time;
import de.beltatra.robocup.fact.AbstractFact;
import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.geometry.Vektor;
import de.beltatra.robocup.geometry.VisibleArea;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.info.VisualInfo;
import de.beltatra.robocup.util.ViewSectorUtil;
import de.beltatra.robocup.worldmodel.ObjectModel;
import de.beltatra.robocup.worldmodel.PlayerModel;
import de.beltatra.robocup.worldmodel.TimeModel;
import de.beltatra.robocup.worldmodel.WorldModel;
import de.beltatra.robocup.worldobjects.Player;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * Wrapper for ViewSectorUtil.
 *
 */
public class ViewSectorsFact extends AbstractFact {

    /**
     * Keys are the nine sample points and values are time indices, starting at 0 for every point;
     * LinkedHashMap keeps an iteration order that updateSectors deliberately reshuffles.
     */
    private final Map<Vektor, Integer> fieldSectorAges = new LinkedHashMap<Vektor, Integer>();

    public ViewSectorsFact(WorldModel world) {
        super(world);
    }

    /**
     * Read only in initFact, so a value passed to setNumberOfSectors affects the sector list only
     * if it is set before initFact runs.
     */
    private int numberOfSectors = 18;

    @Override
    protected void initFact() {

        getWorld().setObject(ObjectModel.OBJECT_MEMO.VIEW_SECTORS,
                ViewSectorUtil.createSectorList(numberOfSectors),
                Info.INFO_TYPE.INIT);

        setRequiredInfo(Info.INFO_TYPE.VISUAL);

        // The points form a 3x3 grid with x in -36, 0, 36 and y in -20, 0, 20, one point per rough
        // field region.
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, -36.0, -20.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 0.0, -20.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 36.0, -20.0), 0);

        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, -36.0, 0.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 0.0, 0.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 36.0, 0.0), 0);

        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, -36.0, 20.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 0.0, 20.0), 0);
        fieldSectorAges.put(new Vektor(Vektor.VektorType.XY, 36.0, 20.0), 0);

        // The map instance itself is stored, and updateSectors later reads it back by reference
        // and mutates it.
        getWorld().setObject(ObjectModel.OBJECT_MEMO.FIELD_SECTOR_AGES,
                fieldSectorAges, Info.INFO_TYPE.INIT);
    }

    @Override
    public void update(VisualInfo info) {

        updateSectors();
    }

    /**
     * Updates the view sectors and stamps field sectors inside the visible
     * area with the current time index.
     */
    private void updateSectors() {
        // The unchecked cast relies on VIEW_SECTORS still holding the list stored by initFact.
        List<Integer> sectors = (List<Integer>) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.VIEW_SECTORS);
        Player self = getWorld().getPlayerRef(PlayerModel.PLAYER_MEMO.SELF);
        Configuration config = getWorld().getConfig();
        Time time = getWorld().getTimeRef(TimeModel.TIME.CURRENT);

        // updateSeen changes the list in place from the player's state, and the same list is then
        // re-registered under VISUAL_SEEN.
        ViewSectorUtil.updateSeen(self, sectors);

        getWorld().setObject(ObjectModel.OBJECT_MEMO.VIEW_SECTORS,
                sectors, Info.INFO_TYPE.VISUAL_SEEN);

        Map<Vektor, Integer> fieldSectorAges = (Map<Vektor, Integer>) getWorld().getObjectRef(ObjectModel.OBJECT_MEMO.FIELD_SECTOR_AGES);
        Area visibleArea = new VisibleArea(self.getPosition(), self.getHeadDir(), self.getViewWidth(), config);

        // Iterating over a copy of the keys is required because the loop removes and re-adds
        // entries, which would otherwise break iteration over the map's own key set.
        LinkedList<Vektor> fieldSectors = new LinkedList<Vektor>(fieldSectorAges.keySet());
        for (Vektor v : fieldSectors) {
            if (visibleArea.inArea(v)) {
                // Removing before putting moves the point to the end of the insertion order,
                // whereas a plain put on an existing key would keep its old position; e.g. if only
                // (0,0) is visible, the order becomes the other eight points followed by (0,0), so
                // the map runs from least to most recently stamped.
                fieldSectorAges.remove(v);
                fieldSectorAges.put(v, time.getIndex());
            }
        }

        getWorld().setObject(ObjectModel.OBJECT_MEMO.FIELD_SECTOR_AGES,
                fieldSectorAges, Info.INFO_TYPE.VISUAL);
    }

    /**
     * Set number of sectors.
     *
     * @param numberOfSectors number of sectors
     */
    public void setNumberOfSectors(int numberOfSectors) {
        // Only has an effect if called before initFact, which is the sole reader.
        this.numberOfSectors = numberOfSectors;
    }

    /**
     * @return number of sectors
     */
    public int getNumberOfSectors() {
        return numberOfSectors;
    }
}
