/*
 * Integer codes for an effect setting: none or slide.
 */
package Dorvero.PanelBar;

public class EffectConstants
{
	public static final int None = 0;
	public static final int Slide = 1;
}
