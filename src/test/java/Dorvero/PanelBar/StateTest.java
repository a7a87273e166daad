/*
 * Tests SaveState and LoadState: a bar with many non-default settings round-trips through a stream
 * and a file byte for byte, damaged or cut data throws, and hand-built records of older builds
 * load with defaults. oldRecord writes such records through StateIO field by field, adding or
 * skipping fields at builds 49, 54 and 68, so its order has to match what LoadState reads for each
 * build.
 */
package Dorvero.PanelBar;

import static Dorvero.PanelBar.Failures.assertFails;
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StateTest
{
	/**
	 * Written first in every record built here, and LoadState refuses data that does not start
	 * with it.
	 */
	private static final int SIGNATURE = -1789118871;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Covers fonts left at their defaults, strings, numbers, flags and constants, plus a group
	 * with HtmlBelowItems and UserData and an item with a non-ASCII quoted caption and an empty
	 * ID.
	 */
	private static PanelBar changedBar() throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.setLeft(3);
		bar.setHeight(410);
		bar.setGroupSelected("Two");
		bar.setBackgroundImage("bg.gif");
		bar.setBorderSize(1);
		bar.setAutoSizeToFrame(true);
		bar.setScrollDownActiveImage("down.gif");
		bar.setBehaviorFlags(BehaviorConstants.MixedScript);
		bar.setGeneratedPrefix("pb");
		bar.setExpandMode(ExpandModeConstants.MultiGroupContentHeight);
		bar.setEffect(EffectConstants.None);
		bar.setIconPosition(IconPositionConstants.Right);
		bar.setFollowYScroll(true);
		bar.setGroupSpacingColor("#ff0000");
		bar.setScrollMode(2);
		bar.setDocType(DocTypeConstants.XHTML10Transitional);
		Group group = bar.getGroups().Add();
		group.setCaption("One");
		group.setExpanded(true);
		group.setHtmlBelowItems("<hr>");
		group.setUserData("kept");
		Item item = group.getItems().Add();
		item.setCaption("Caf\u00e9 \"A\"");
		item.setURL("a.html");
		item.setID("");
		// UserData that is not a string is not kept, so it reads null after loading, while the
		// group's string "kept" survives.
		item.setUserData(new Object());
		bar.getGroups().Add().setCaption("Two");
		return bar;
	}

	private static byte[] save(PanelBar bar) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bar.SaveState(out);
		return out.toByteArray();
	}

	@Test
	public void everySettingSurvivesAFileAndAStream() throws Exception
	{
		byte[] saved = save(changedBar());
		String file = new File(folder.getRoot(), "bar.state").getPath();
		// A second, equal bar is saved to a file, so both LoadState overloads are checked against
		// the same bytes.
		changedBar().SaveState(file);

		PanelBar fromStream = new PanelBar();
		fromStream.LoadState(new ByteArrayInputStream(saved));
		PanelBar fromFile = new PanelBar();
		fromFile.LoadState(file);

		// Saving the loaded bars again reproduces the original bytes, which shows that loading
		// keeps each saved field.
		assertArrayEquals(saved, save(fromStream));
		assertArrayEquals(saved, save(fromFile));
		assertEquals(410, fromFile.getHeight());
		assertEquals("pb", fromFile.getGeneratedPrefix());
		Group group = fromFile.getGroups("One");
		assertTrue(group.getExpanded());
		assertEquals("kept", group.getUserData());
		assertEquals("Caf\u00e9 \"A\"", group.getItems(0).getCaption());
		assertEquals("", group.getItems(0).getID());
		assertNull(group.getItems(0).getUserData());
		assertNull(group.getButtonImage());
		// Font defaults that changedBar leaves alone, such as the underline of the item hover
		// font, come back as well.
		assertEquals("underline", fromFile.getItemHoverFont().getTextDecoration());
		assertEquals("#ffffff", fromFile.getItemFont().getColor());
	}

	@Test
	public void dataWithoutTheSignatureThrows() throws Exception
	{
		byte[] saved = save(new PanelBar());
		// Changing the first byte breaks the signature, and the stream and file overloads report
		// it with different messages.
		saved[0]++;
		File file = folder.newFile();
		java.nio.file.Files.write(file.toPath(), saved);
		assertFails("Stream I/O error occurred", () -> new PanelBar().LoadState(new ByteArrayInputStream(saved)));
		assertFails("File I/O error occurred", () -> new PanelBar().LoadState(file.getPath()));
		// Data cut to 40 bytes fails with the same stream message as a bad signature.
		byte[] cut = java.util.Arrays.copyOf(save(new PanelBar()), 40);
		assertFails("Stream I/O error occurred", () -> new PanelBar().LoadState(new ByteArrayInputStream(cut)));
	}

	/**
	 * Writes three ints in order: the given code, 4 << 16, and the build number.
	 */
	private static void header(OutputStream out, int signature, int build)
	{
		StateIO.writeInt(out, signature);
		StateIO.writeInt(out, 4 << 16);
		StateIO.writeInt(out, build);
	}

	private static void strings(OutputStream out, String... values)
	{
		for (String value : values)
			StateIO.writeString(out, value);
	}

	private static void ints(OutputStream out, int... values)
	{
		for (int value : values)
			StateIO.writeInt(out, value);
	}

	/**
	 * A state record as an older build wrote it: one group of one item, a button font in red.
	 */
	private static byte[] oldRecord(int build)
	{
		// After SIGNATURE and the bar header come three fonts, each with its own header, seven
		// strings and two ints, and the first, red one loads as the button hover font.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StateIO.writeInt(out, SIGNATURE);
		header(out, 315264076, build);
		for (String color : new String[] { "#ff0000", "#ffffff", "#ffffff" })
		{
			header(out, 315264070, build);
			strings(out, color, "Arial", "9pt", "italic", "none", "bold", "left");
			ints(out, 1, 2);
		}
		// The fourth int here is the width of 140. Builds before 49 add one int after this block
		// and one string after the string block.
		ints(out, 1, 2, 3, 140, 30);
		if (build < 49)
			ints(out, 99);
		ints(out, 4, 16, 16);
		// The last string in the block is the loading text "Wait", and the nulls are written as
		// unset strings.
		strings(out, "absolute", "0", "#1", "#2", "#3", "#4", "#5", null, null, "#6", "#7", "#8", "#9", "#a", null, "Wait");
		if (build < 49)
			strings(out, "dropped");
		// A group count precedes each group. From build 49 a group adds four strings, the last two
		// read back as ButtonImage and OnClick, and from build 68 an Expanded flag.
		ints(out, 1);
		header(out, 315264074, build);
		strings(out, "Old");
		if (build >= 49)
			strings(out, "skipped", "skipped", "old.gif", "go()");
		if (build >= 68)
			StateIO.writeBoolean(out, true);
		// An item count precedes the item, and from build 54 an OnClick string follows its
		// caption, URL, target and two unset strings.
		ints(out, 1);
		header(out, 315264072, build);
		strings(out, "Item", "i.html", "_top", null, null);
		if (build >= 54)
			strings(out, "run()");
		ints(out, 1, 0);
		// Build 49 and later append a flag, the height 500 and an int, the scroll images, the two
		// image folders, more strings, a one-string list, two flags, an int, the prefix "old" and
		// a one-string list.
		if (build >= 49)
		{
			StateIO.writeBoolean(out, true);
			ints(out, 500, 20);
			strings(out, "u1", "u2", "u3", "d1", "d2", "d3", "/local/", "/server/", null, null, "l.js", "s.txt", "dropped", "a.js", "b.js", "c.js", "d.js", "e.js");
			ints(out, 1);
			strings(out, "m.js");
			StateIO.writeBoolean(out, true);
			StateIO.writeBoolean(out, false);
			ints(out, 2);
			strings(out, "old");
			ints(out, 1);
			strings(out, "/url/");
		}
		return out.toByteArray();
	}

	@Test
	public void recordsOfOlderBuildsLoadWithDefaults() throws Exception
	{
		PanelBar bar = changedBar();
		// Loading resets the settings that changedBar altered: fields the build-70 record lacks,
		// such as Effect, IconPosition, FollowYScroll, ScrollMode and DocType, return to their
		// defaults.
		bar.LoadState(new ByteArrayInputStream(oldRecord(70)));
		assertEquals(140, bar.getWidth());
		assertEquals(4, bar.getItemSpacing());
		assertEquals("Wait", bar.getLoadingText());
		assertEquals(500, bar.getHeight());
		assertEquals("old", bar.getGeneratedPrefix());
		assertEquals(ExpandModeConstants.SingleGroupContentHeight, bar.getExpandMode());
		assertEquals("/local/", bar.getLocalImagePath());
		assertEquals(EffectConstants.Slide, bar.getEffect());
		assertEquals(IconPositionConstants.Above, bar.getIconPosition());
		assertFalse(bar.getFollowYScroll());
		assertNull(bar.getGroupSpacingColor());
		assertEquals(0, bar.getScrollMode());
		assertEquals(DocTypeConstants.None, bar.getDocType());
		assertEquals("#ff0000", bar.getButtonHoverFont().getColor());
		assertEquals("left", bar.getButtonHoverFont().getAlignment());
		Group group = bar.getGroups(0);
		assertEquals(1, bar.getGroups().getCount());
		assertEquals("old.gif", group.getButtonImage());
		assertEquals("go()", group.getOnClick());
		assertTrue(group.getExpanded());
		assertNull(group.getID());
		assertEquals("run()", group.getItems("Item").getOnClick());

		bar = changedBar();
		// The build-48 record stops before the build-49 fields, so height, prefix, expand mode,
		// image folders and behavior flags take defaults, and the group has no button image,
		// OnClick or Expanded flag. ItemSpacing 4 and "Wait" still load, so the extra pre-49 int
		// and string are read past.
		bar.LoadState(new ByteArrayInputStream(oldRecord(48)));
		assertEquals(4, bar.getItemSpacing());
		assertEquals("Wait", bar.getLoadingText());
		assertEquals(1, bar.getBorderSize());
		assertEquals(0, bar.getButtonBorderSize());
		assertEquals(300, bar.getHeight());
		assertFalse(bar.getAutoSizeToFrame());
		assertNull(bar.getScrollDownActiveImage());
		assertNull(bar.getLocalImagePath());
		assertEquals(BehaviorConstants.None, bar.getBehaviorFlags());
		assertEquals("cspb", bar.getGeneratedPrefix());
		assertEquals(ExpandModeConstants.SingleGroupCalculatedHeight, bar.getExpandMode());
		assertEquals("#ff0000", bar.getButtonHoverFont().getColor());
		group = bar.getGroups(0);
		assertNull(group.getButtonImage());
		assertNull(group.getOnClick());
		assertFalse(group.getExpanded());
		assertEquals("_top", group.getItems(0).getTarget());
		assertNull(group.getItems(0).getOnClick());
	}
}
