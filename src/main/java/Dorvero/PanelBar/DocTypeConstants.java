/*
 * Integer codes naming document types: none, three HTML 4.01 variants, or XHTML 1.0 Transitional.
 */
package Dorvero.PanelBar;

public class DocTypeConstants
{
	public static final int None = 0;
	public static final int HTML401Quirks = 1;
	public static final int HTML401Transitional = 2;
	public static final int HTML401Strict = 3;
	public static final int XHTML10Transitional = 4;
}
