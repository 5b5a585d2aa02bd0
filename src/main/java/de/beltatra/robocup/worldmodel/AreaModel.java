package de.beltatra.robocup.worldmodel;

import de.beltatra.robocup.geometry.Area;
import de.beltatra.robocup.info.Info;
import de.beltatra.robocup.util.LockableLinkedList;

import java.util.List;

/**
 * The Interface AreaModel.
 */
public interface AreaModel extends IModel {

    /**
     * The enum AREA.
     */
    public enum AREA {
        GOAL_OWN,
        GOAL_OTHER,
        PENALTY_OWN,
        PENALTY_OTHER,
        FIELD,
        HALF_FIELD_OWN,
        HALF_FIELD_OTHER,
        CENTER_CIRCLE,
        MIDFIELD,
        OFFSIDE_OWN,
        OFFSIDE_OTHER,
        OFFSIDE_LEFT,
        OFFSIDE_RIGHT
        ;
    }

    /**
     * AreaList.
     */
    public static enum AREALIST {
        /**
         * AREALIST has no constants, so the list getters and setters can only be given null.
         */
        ;
    }

	/**
	 * Both arrays have one slot per AREA constant, indexed by ordinal, so adding an area grows
	 * them. As interface fields they are public, static and shared by all implementations.
	 */
	public static int nums[] = new int[AREA.values().length];
	public static boolean team[] = new boolean[AREA.values().length];

    /**
     * Method getAreaRef.
     *
     * @param area AREA name
     * @return Area instance
     */
    public Area getAreaRef(AREA area);

    /**
     * Gets the area copy
     *
     * @param area AREA name
     * @param dest the destination
     * @return the area copy
     */
    public Area getAreaCopy(AREA area, Area dest);

    /**
     * Method getAreaListRef. Each list element is an area instance
     *
     * @param memo AREALIST name
     * @return list of areas
     */
    public List<Area> getAreaListRef(AREALIST memo);

    /**
     * Gets the area list copy
     *
     * @param memo AREALIST name
     * @param dest the destination
     * @return the area list copy
     */
    public List<Area> getAreaListCopy(AREALIST memo, Area dest);

    /**
     * Sets the area
     *
     * @param memo AREA name
     * @param area Area instance
     * @param info_type Info_Type instance
     */
    public void setArea(AREA memo, Area area, Info.INFO_TYPE info_type);

    /**
     * Sets the area list
     *
     * @param memo AREALIST name
     * @param list LockableLinkedList instance. Each list element is an area instance.
     * @param info_type Info_Type instance
     */
    public void setAreaList(AREALIST memo, LockableLinkedList<Area> list, Info.INFO_TYPE info_type);
}
