/*
 * Integer codes for a behavior setting: none or mixed script.
 */
package Dorvero.PanelBar;

public class BehaviorConstants
{
	public static final int None = 0;
	public static final int MixedScript = 1;
}
