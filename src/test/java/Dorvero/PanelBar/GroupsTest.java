/*
 * Tests the Groups and Items collections: insertion at an index, lookup by index or string key,
 * removal, clearing, and the bounds and not-found failures, plus the bar-wide FindItem and
 * FindParentGroup searches of PanelBar.
 */
package Dorvero.PanelBar;

import static Dorvero.PanelBar.Failures.assertFails;
import static org.junit.Assert.*;

import org.junit.Test;

public class GroupsTest
{
	@Test
	public void groupsAndItemsAreAddedRemovedAndLookedUp() throws Exception
	{
		PanelBar bar = new PanelBar();
		Groups groups = bar.getGroups();
		groups.Add().setCaption("Mail");
		groups.Add().setCaption("Contacts");
		// Add(1) inserts at index 1, which moves Contacts to index 2.
		groups.Add(1).setCaption("Calendar");
		assertEquals("Calendar", bar.getGroups(1).getCaption());
		assertEquals(3, groups.getCount());

		Items items = bar.getGroups("Mail").getItems();
		items.Add().setCaption("Inbox");
		items.Add(0).setCaption("Drafts");
		// Index 1 is Inbox once Drafts is inserted at 0, and the key "0" matches no caption or ID,
		// so it is read as an index.
		items.getItem(1).setID("in");
		assertEquals("Inbox", items.getItem("in").getCaption());
		assertEquals("Drafts", items.getItem("0").getCaption());
		items.Remove("in");
		assertEquals(1, items.getCount());

		groups.Remove("Calendar");
		groups.Remove(0);
		assertEquals("Contacts", groups.getItem(0).getCaption());
		groups.Clear();
		assertEquals(0, groups.getCount());
	}

	@Test
	public void keysMatchCaptionThenIdThenIndex() throws Exception
	{
		Groups groups = new PanelBar().getGroups();
		groups.Add().setCaption("1");
		groups.Add().setID("1");
		groups.Add().setCaption("x");
		// The caption "1" of group 0 shadows both the ID "1" of group 1 and index 1.
		assertSame(groups.getItem(0), groups.getItem("1"));
		// After the rename, the ID "1" of group 1 wins. "2" matches no caption or ID and is read
		// as index 2, but "02" is not taken as an index.
		groups.getItem(0).setCaption("a");
		assertSame(groups.getItem(1), groups.getItem("1"));
		assertSame(groups.getItem(2), groups.getItem("2"));
		assertFails("Element not found", () -> groups.getItem("02"));
	}

	@Test
	public void badIndexesAndUnknownKeysThrow() throws Exception
	{
		Groups groups = new PanelBar().getGroups();
		Items items = groups.Add().getItems();
		assertFails("Index out of bounds", () -> groups.getItem(1));
		// With one group, index 2 is out of range for Add, and a null key reports not found rather
		// than a bounds error.
		assertFails("Index out of bounds", () -> groups.Add(2));
		assertFails("Index out of bounds", () -> groups.Remove(-1));
		assertFails("Element not found", () -> groups.Remove("none"));
		assertFails("Element not found", () -> groups.getItem((String)null));
		assertFails("Index out of bounds", () -> items.getItem(0));
		assertFails("Index out of bounds", () -> items.Add(1));
		assertFails("Index out of bounds", () -> items.Remove(0));
		assertFails("Element not found", () -> items.Remove("none"));
		assertFails("Element not found", () -> items.getItem("0"));
	}

	@Test
	public void findItemAndFindParentGroupSearchTheWholeBar() throws Exception
	{
		PanelBar bar = new PanelBar();
		Group first = bar.getGroups().Add();
		first.getItems().Add();
		Group second = bar.getGroups().Add();
		Item item = second.getItems().Add();
		item.setID("report");
		Item twin = first.getItems().Add();
		// FindItem returns the first ID match in group order: once twin in the first group takes
		// the same ID, it is found instead of item.
		assertSame(item, bar.FindItem("report"));
		assertSame(second, bar.FindParentGroup(item));
		assertSame(first, bar.FindParentGroup(twin));
		twin.setID("report");
		assertSame(twin, bar.FindItem("report"));
		assertNull(bar.FindItem("none"));
		assertNull(bar.FindItem(null));
		// Both searches return null instead of throwing for an unknown or null ID, an item outside
		// the bar, or null.
		assertNull(bar.FindParentGroup(new Item()));
		assertNull(bar.FindParentGroup(null));
	}
}
