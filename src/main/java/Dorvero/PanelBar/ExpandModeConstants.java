/*
 * Integer codes selecting single- or multi-group expansion and the height basis.
 */
package Dorvero.PanelBar;

public class ExpandModeConstants
{
	public static final int SingleGroupCalculatedHeight = 0;
	public static final int SingleGroupContentHeight = 1;
	public static final int MultiGroupContentHeight = 2;
}
