/*
 * Holds one shared, mutable static int, RESULT_LOAD_IMAGE, starting at -1.
 */
package com.evnonex.artstudio;

public class Global {

    public static int RESULT_LOAD_IMAGE=-1;
}
