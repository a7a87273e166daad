/*
 * Integer codes for generation modes: BasicHTML and a set of DHTML variants. The codes skip 1 and
 * 9, so code should not treat them as a contiguous range.
 */
package Dorvero.PanelBar;

public class GenerateConstants
{
	public static final int BasicHTML = 0;
	public static final int IE5DHTML = 2;
	public static final int NN4DHTML = 3;
	public static final int NN6DHTML = 4;
	public static final int IE6DHTML = 5;
	public static final int Moz1DHTML = 6;
	public static final int Op7DHTML = 7;
	public static final int Op8DHTML = 8;
	public static final int Op9DHTML = 10;
	public static final int IE7DHTML = 11;
}
