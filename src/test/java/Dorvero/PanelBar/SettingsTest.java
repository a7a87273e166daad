/*
 * Checks the range-checked setters of PanelBar: each first takes an edge value inside its range,
 * then refuses values just outside it with the property message. The getters afterwards still
 * return the accepted edge values, so a refused call leaves the old value in place.
 */
package Dorvero.PanelBar;

import static Dorvero.PanelBar.Failures.assertFails;
import static org.junit.Assert.*;

import org.junit.Test;

public class SettingsTest
{
	@Test
	public void checkedSettersRefuseValuesOutOfRangeAndKeepTheOldValue() throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.setBorderSize(0);
		bar.setButtonBorderSize(2);
		bar.setExpandMode(2);
		bar.setEffect(0);
		bar.setIconPosition(3);
		bar.setScrollMode(2);
		bar.setDocType(4);
		// The prefix must be non-empty and contain no space: "pb" passes, while "" and "p b" are
		// refused.
		bar.setGeneratedPrefix("pb");
		String invalid = "Invalid property value";
		assertFails(invalid, () -> bar.setBorderSize(3));
		assertFails(invalid, () -> bar.setBorderSize(-1));
		assertFails(invalid, () -> bar.setButtonBorderSize(3));
		assertFails(invalid, () -> bar.setExpandMode(3));
		assertFails(invalid, () -> bar.setEffect(2));
		assertFails(invalid, () -> bar.setIconPosition(4));
		assertFails(invalid, () -> bar.setScrollMode(-1));
		assertFails(invalid, () -> bar.setDocType(5));
		assertFails(invalid, () -> bar.setGeneratedPrefix(""));
		assertFails(invalid, () -> bar.setGeneratedPrefix("p b"));
		assertEquals(0, bar.getBorderSize());
		assertEquals(2, bar.getButtonBorderSize());
		assertEquals(2, bar.getExpandMode());
		assertEquals(0, bar.getEffect());
		assertEquals(3, bar.getIconPosition());
		assertEquals(2, bar.getScrollMode());
		assertEquals(4, bar.getDocType());
		assertEquals("pb", bar.getGeneratedPrefix());
	}
}
