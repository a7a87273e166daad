/*
 * Integer codes for icon placement: above, below, left or right.
 */
package Dorvero.PanelBar;

public class IconPositionConstants
{
	public static final int Above = 0;
	public static final int Below = 1;
	public static final int Left = 2;
	public static final int Right = 3;
}
