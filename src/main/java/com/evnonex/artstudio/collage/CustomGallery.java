/*
 * Holds one grid entry: a file path plus a selection flag, false by default.
 */
package com.evnonex.artstudio.collage;

public class CustomGallery {
	public String sdcardPath;
	public boolean isSeleted = false;
}
