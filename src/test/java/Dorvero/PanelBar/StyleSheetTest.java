/*
 * Checks GenerateStyleSheet: each rule carries the generated prefix and the matching font
 * settings, and button background image URLs start with a folder picked from the local and server
 * image paths. loadedWithFolders sets those paths by patching bytes in a saved state before
 * loading it back.
 */
package Dorvero.PanelBar;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class StyleSheetTest
{
	@Test
	public void rulesCarryThePrefixAndTheFonts() throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.setGeneratedPrefix("pb");
		bar.setButtonHeight(20);
		String style = bar.GenerateStyleSheet();
		// Button height 20 goes into the BtnCell rule, and the default prefix cspb no longer
		// appears once "pb" is set.
		assertTrue(style.contains(".pbPanelBar {position:relative;top:0px;left:0px;z-index:0}"));
		assertTrue(style.contains(".pbBtnCell {cursor:hand;height:20px}"));
		assertTrue(style.contains(".pbBtn {font-family:Verdana;font-size:8pt;font-weight:normal;font-style:normal;color:#000000;text-decoration:none;text-align:center;Padding-left:0px;Padding-right:0px}"));
		assertTrue(style.contains(".pbItm {font-family:Verdana;font-size:8pt;font-weight:normal;font-style:normal;color:#ffffff;text-decoration:none}"));
		assertTrue(style.contains(".pbItm:Hover {font-family:Verdana;font-size:8pt;font-weight:normal;font-style:normal;color:#ffffff;text-decoration:underline}"));
		assertTrue(style.contains(".pbItmAlign {text-align:center;"));
		assertFalse(style.contains("cspb"));
	}

	/**
	 * The image folders have no setters: a page sets them by loading a saved state that holds
	 * them. They follow the scroll images in the state, so a marker there finds them.
	 */
	static PanelBar loadedWithFolders(String localImagePath, String serverImagePath) throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.setScrollDownActiveImage("marker");
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		bar.SaveState(saved);
		// The marker followed by two null strings, in StateIO's encoding, is the byte run the
		// saved state holds for unset folders. The same marker followed by the wanted folders
		// replaces it.
		ByteArrayOutputStream unset = new ByteArrayOutputStream();
		StateIO.writeString(unset, "marker");
		StateIO.writeString(unset, null);
		StateIO.writeString(unset, null);
		ByteArrayOutputStream folders = new ByteArrayOutputStream();
		StateIO.writeString(folders, "marker");
		StateIO.writeString(folders, localImagePath);
		StateIO.writeString(folders, serverImagePath);
		// ISO-8859-1 maps each byte to one char and back, so byte runs can be swapped as strings
		// without loss. If the run is not found, replace leaves the state as it was and the
		// folders stay unset.
		String state = saved.toString("ISO-8859-1").replace(unset.toString("ISO-8859-1"), folders.toString("ISO-8859-1"));
		bar.LoadState(new ByteArrayInputStream(state.getBytes("ISO-8859-1")));
		return bar;
	}

	private static String buttonRule(String localImagePath, String serverImagePath) throws Exception
	{
		PanelBar bar = loadedWithFolders(localImagePath, serverImagePath);
		bar.setButtonBackgroundImage("btn.gif");
		bar.setSelectedButtonBackgroundImage("sel.gif");
		String style = bar.GenerateStyleSheet();
		assertTrue(style.contains("sel.gif);cursor:hand}"));
		// The substring runs from the cspb button cell rule to the first cursor:hand, leaving only
		// its background image declaration.
		return style.substring(style.indexOf(".cspbBtnCell {"), style.indexOf("cursor:hand}"));
	}

	@Test
	public void buttonImagesComeFromTheChosenFolder() throws Exception
	{
		// The server path wins when both are set, the local path is used when it is the only one
		// set, and two empty paths leave the bare file name.
		assertEquals(".cspbBtnCell {background-image: url(/local/btn.gif);", buttonRule("/local/", null));
		assertEquals(".cspbBtnCell {background-image: url(/server/btn.gif);", buttonRule(null, "/server/"));
		assertEquals(".cspbBtnCell {background-image: url(/server/btn.gif);", buttonRule("/local/", "/server/"));
		assertEquals(".cspbBtnCell {background-image: url(btn.gif);", buttonRule("", ""));
	}
}
