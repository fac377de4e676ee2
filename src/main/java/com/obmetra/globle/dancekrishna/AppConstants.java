/*
 * Holds static constants only: three integer message codes and two string keys, with no logic.
 */
package com.obmetra.globle.dancekrishna;

public class AppConstants {
	
    public static final int MSG_RECORD = 0x00;
    public static final int MSG_PLAYBACK = 0x01;
    public static final int MSG_LISTEN = 0x02;

    public static final String DATA_ARRAY = "array";
    public static final String DATA_SIZE = "size";
}
