/*
 * Mutable int holder that lets a called method pass a value back through its argument.
 */
package Dorvero.PanelBar;

class IntRef
{
	int value;

	IntRef(int value)
	{
		this.value = value;
	}
}
