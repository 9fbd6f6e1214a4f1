/*
 * Holds one float-button element. CMessage hit-tests type 0 elements by opaque pixels and all
 * others by bounds.
 */
package game.data;

import es7xa.rt.XColor;

public class DFloatButtonElementData {
	public int type;
	public DFile image;
	public boolean isUserString;
	public int indexOfStr;
	public int stringIndex;
	public int varIndex;
	public XColor fontColor;
	public int x,y;
}
