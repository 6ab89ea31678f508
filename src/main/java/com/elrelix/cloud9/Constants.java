package com.elrelix.cloud9;

/**
 * This class contains the game's constants.
 */
public class Constants {

    // Debug mode
    public final static boolean DEBUG = true;

    /**
     * Feature switch for powerups.
     */
    public final static boolean POWERUPS = false;

}
