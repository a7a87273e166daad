/*
 * Exercises the HTML and script generation of PanelBar on a two-group bar with the prefix "pb":
 * the body from GeneratePanelBar, the script from GenerateJavaScript, the document.write output of
 * GenerateIncludeScript, and the page event calls. The tests check substrings of the generated
 * text, so sizes, open groups, scroll mode and icon position are read off specific ids, classes
 * and style attributes. Three groups appear in the output (pbN=3, index 2) although two are added,
 * because generation appends one placeholder group, as LicenseTest shows.
 */
package Dorvero.PanelBar;

import static Dorvero.PanelBar.Failures.assertFails;
import static org.junit.Assert.*;

import org.junit.Test;

public class GeneratorTest
{
	/**
	 * Group 0 carries an OnClick and two items, one with a URL and an OnClick and one with a
	 * caption only, and group 1 has an extra CSS class, so each kind of attribute shows up in the
	 * body.
	 */
	private static PanelBar twoGroups() throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.setGeneratedPrefix("pb");
		Group mail = bar.getGroups().Add();
		mail.setCaption("Mail");
		mail.setOnClick("log()");
		Item inbox = mail.getItems().Add();
		inbox.setCaption("Inbox");
		inbox.setURL("inbox.html");
		inbox.setOnClick("track()");
		mail.getItems().Add().setCaption("Sent");
		Group calendar = bar.getGroups().Add();
		calendar.setCaption("Calendar");
		calendar.setCaptionCssClass("cal");
		return bar;
	}

	/**
	 * A group counts as open only when its button cell has the selected class pbBtnCellSlt and its
	 * pbGrp div is not hidden with display:none, so a selected button over a hidden div reads as
	 * closed.
	 */
	private static boolean isOpen(String body, int index)
	{
		return body.contains("id=\"pbBtn" + index + "\" class=\"pbBtnCellSlt\"") && !body.contains("id=\"pbGrp" + index + "\" style=\"display:none");
	}

	@Test
	public void bodyHoldsTheBarItsButtonsAndItems() throws Exception
	{
		String body = twoGroups().GeneratePanelBar(GenerateConstants.IE7DHTML);
		// With IE7DHTML the body starts with the loading div, and the bar itself starts hidden,
		// next to the default 125 by 300 size.
		assertTrue(body.startsWith("<div id=\"pbLoad\">Loading PanelBar...</div><div id=\"pb\" class=\"pbPanelBar\""));
		assertTrue(body.contains("width:125px;height:300px;display:none;background-color:#808080"));
		// The group's own OnClick runs first, joined to the select call by a semicolon, and group
		// 0 is shown selected by default.
		assertTrue(body.contains("<div id=\"pbBtn0\" class=\"pbBtnCellSlt\" onclick=\"log();pbSelect(0)\" onmouseover=\"pbHover(0,true)\" onmouseout=\"pbHover(0,false)\""));
		assertTrue(body.contains("<span id=\"pbCap1\" class=\"pbBtn cal\" style=\"flex:1\">Calendar</span>"));
		// Items are separated by a 10px spacer div, and an item without a URL or an OnClick gets
		// an anchor with neither attribute.
		assertTrue(body.contains("<div class=\"pbItmAlign\"><a class=\"pbItm\" href=\"inbox.html\" onclick=\"track()\">Inbox</a></div><div style=\"font-size:0;line-height:0;height:10px\"></div><div class=\"pbItmAlign\"><a class=\"pbItm\">Sent</a></div>"));
		assertTrue(body.contains("<div id=\"pbGrp1\" style=\"display:none;"));
		assertTrue(body.contains(">Fwbmvbujpo!Wfstjpo</span>"));
		assertTrue(body.endsWith("</div></div>"));
	}

	@Test
	public void basicHtmlShowsAtOnceWithoutEventsAndTheUserAgentOverridesTheType() throws Exception
	{
		PanelBar bar = twoGroups();
		// BasicHTML drops the loading div, the hidden start and every event attribute, so the bar
		// shows without script.
		String basic = bar.GeneratePanelBar(GenerateConstants.BasicHTML);
		assertFalse(basic.contains("pbLoad"));
		assertFalse(basic.contains("display:none;background"));
		assertFalse(basic.contains("onclick"));
		assertFalse(basic.contains("onmouseover"));
		// Once a user agent is set, its detected code replaces the requested type: Opera 7 turns a
		// BasicHTML request into the Op7DHTML body, and Opera 6, detected as BasicHTML, turns an
		// IE6DHTML request into the basic body.
		bar.setUserAgent("Opera/7.54 (Windows NT 5.1; U)");
		assertEquals(bar.GeneratePanelBar(GenerateConstants.Op7DHTML), bar.GeneratePanelBar(GenerateConstants.BasicHTML));
		bar.setUserAgent("Opera/6.05 (Windows NT 5.1; U)");
		assertEquals(basic, bar.GeneratePanelBar(GenerateConstants.IE6DHTML));
		bar.setUserAgent("Unknown/1.0");
		assertEquals(basic, bar.GeneratePanelBar(GenerateConstants.BasicHTML));
	}

	@Test
	public void openGroupsFollowTheExpandMode() throws Exception
	{
		PanelBar bar = twoGroups();
		// Selecting by caption opens Calendar at index 1 alone, and the placeholder at index 2
		// stays closed.
		bar.setGroupSelected("Calendar");
		String body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		assertTrue(isOpen(body, 1));
		assertFalse(isOpen(body, 0));
		assertFalse(isOpen(body, 2));
		// With an unknown GroupSelected caption, SingleGroupContentHeight opens group 0, and that
		// mode leaves out the fixed 300px height.
		bar.setGroupSelected("none");
		bar.setExpandMode(ExpandModeConstants.SingleGroupContentHeight);
		body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		assertTrue(isOpen(body, 0));
		assertFalse(isOpen(body, 1));
		assertFalse(body.contains("height:300px"));
		// In MultiGroupContentHeight each group's own Expanded flag decides, so groups 1 and 2
		// open while group 0 stays closed.
		bar.setExpandMode(ExpandModeConstants.MultiGroupContentHeight);
		bar.getGroups(1).setExpanded(true);
		bar.getGroups(2).setExpanded(true);
		body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		assertFalse(isOpen(body, 0));
		assertTrue(isOpen(body, 1));
		assertTrue(isOpen(body, 2));
	}

	@Test
	public void openAreaTakesWhatTheBarLeavesAndScrollsAsSet() throws Exception
	{
		PanelBar bar = twoGroups();
		bar.setBorderSize(1);
		bar.setGroupSpacing(5);
		bar.setSectionHeight(40);
		bar.setButtonHeight(30);
		String body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		// 300 - 2 * 1 - 3 * 40 - 2 * 5
		assertTrue(body.contains("<div id=\"pbGrp0\" style=\"height:168px;overflow:auto\">"));
		// Every button section takes the 40px SectionHeight, and a 5px spacer matching
		// GroupSpacing precedes each following section.
		assertTrue(body.contains("<div style=\"box-sizing:border-box;height:40px;padding:5px 0\"><div id=\"pbBtn0\""));
		assertTrue(body.contains("<div style=\"font-size:0;line-height:0;height:5px\"></div><div style=\"box-sizing:border-box;height:40px"));
		// With a height of 100 the same sum gives 100 - 2 - 120 - 10 = -32, which is written as
		// 0px, and ScrollMode 2 hides the overflow instead of using auto.
		bar.setScrollMode(2);
		bar.setHeight(100);
		body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		assertTrue(body.contains("<div id=\"pbGrp0\" style=\"height:0px;overflow:hidden\">"));
		// ScrollMode 1 wraps the content in a pbScr div with hidden overflow inside a relatively
		// positioned group div, and puts the up image at its top right with a pbScroll call.
		bar.setScrollMode(1);
		bar.setScrollUpDisabledImage("up.gif");
		body = bar.GeneratePanelBar(GenerateConstants.IE6DHTML);
		assertTrue(body.contains("<div id=\"pbGrp0\" style=\"height:0px;position:relative\"><div id=\"pbScr0\" style=\"height:100%;overflow:hidden\">"));
		assertTrue(body.contains("<img id=\"pbUp0\" src=\"up.gif\" style=\"position:absolute;top:0;right:0\" onmousedown=\"pbScroll(0,-1)\""));
		assertTrue(bar.GenerateJavaScript(GenerateConstants.IE6DHTML).contains("s.scrollTop+=d*42;"));
	}

	@Test
	public void iconsSitWhereTheIconPositionSays() throws Exception
	{
		PanelBar bar = twoGroups();
		// Positions 0 to 3 put the 32 by 32 icon above, below, before and after the caption, with
		// <br> for the vertical cases and a space for the horizontal ones.
		bar.getGroups(0).getItems(0).setIconImage("i.gif");
		bar.getGroups(0).getItems(0).setIconALT("In");
		String icon = "<img src=\"i.gif\" alt=\"In\" width=\"32\" height=\"32\" border=\"0\" style=\"vertical-align:middle\">";
		String[] expected = { icon + "<br>Inbox", "Inbox<br>" + icon, icon + " Inbox", "Inbox " + icon };
		for (int position = 0; position < expected.length; position++)
		{
			bar.setIconPosition(position);
			assertTrue(bar.GeneratePanelBar(GenerateConstants.IE6DHTML).contains("onclick=\"track()\">" + expected[position] + "</a>"));
		}
	}

	@Test
	public void scriptDefinesTheBarsFunctions() throws Exception
	{
		PanelBar bar = twoGroups();
		// The script is the same for BasicHTML and IE7DHTML, and by default it contains no script
		// tags and adds no listeners.
		String script = bar.GenerateJavaScript(GenerateConstants.BasicHTML);
		assertEquals(script, bar.GenerateJavaScript(GenerateConstants.IE7DHTML));
		// In the default single-group mode, pbSelect ignores a click on the open group and
		// otherwise closes pbSel before opening i.
		assertTrue(script.startsWith("var pbSel=0,pbN=3;\r\nfunction pbSelect(i){if(i==pbSel)return;pbShow(pbSel,false);pbShow(i,true);pbSel=i;}"));
		assertTrue(script.contains("pbSlide(i,h,0,s,o);}"));
		assertTrue(script.contains("function pbHover(i,on){"));
		assertTrue(script.contains("function pbInit(){"));
		assertTrue(script.contains("function pbResize(){}"));
		assertFalse(script.contains("<script"));
		assertFalse(script.contains("addEventListener"));

		// With these settings together, pbSelect toggles a group by its display state, no Slide
		// code remains, the top follows 7 plus pageYOffset, pbResize computes from innerHeight,
		// and load and resize listeners call pbInit and pbResize.
		bar.setExpandMode(ExpandModeConstants.MultiGroupContentHeight);
		bar.setEffect(EffectConstants.None);
		bar.setInsertHandlers(true);
		bar.setAutoSizeToFrame(true);
		bar.setFollowYScroll(true);
		bar.setTop(7);
		script = bar.GenerateJavaScript(GenerateConstants.IE7DHTML);
		assertTrue(script.contains("function pbSelect(i){pbShow(i,document.getElementById(\"pbGrp\"+i).style.display==\"none\");}"));
		assertFalse(script.contains("Slide"));
		assertTrue(script.contains("b.style.top=(7+window.pageYOffset)+\"px\""));
		assertTrue(script.contains("pbResize();}\r\nfunction pbResize(){var b=document.getElementById(\"pb\"),h=window.innerHeight-b.offsetTop;"));
		assertTrue(script.contains("window.addEventListener(\"load\",pbInit);window.addEventListener(\"resize\",pbResize);"));
	}

	@Test
	public void includeScriptWritesStyleScriptAndBodyInOrder() throws Exception
	{
		PanelBar bar = twoGroups();
		// The caption's quotes come out backslash-escaped, so they stay inside the document.write
		// string literal.
		bar.getGroups(1).setCaption("Say \"hi\"");
		String include = bar.GenerateIncludeScript(GenerateConstants.IE6DHTML);
		// The include script writes the style sheet in one document.write, then the plain script,
		// then a second document.write holding the body, and the index checks hold that order.
		int script = include.indexOf("</style>\");\r\nvar pbSel=0");
		int body = include.indexOf("\r\ndocument.write(\"<div id=\\\"pbLoad\\\">");
		assertTrue(include.startsWith("document.write(\"<style type=\\\"text/css\\\">\\r\\n.pbPanelBar {"));
		assertTrue(0 < script && script < body);
		assertTrue(include.contains("function pbHover(i,on){var c=document.getElementById(\"pbCap\"+i);"));
		assertTrue(include.contains(">Say \\\"hi\\\"</span>"));
		assertTrue(include.endsWith("</div></div>\");\r\n"));
	}

	@Test
	public void pageEventsCallThePrefixedFunctions() throws Exception
	{
		PanelBar bar = twoGroups();
		assertEquals("pbInit();", bar.GenerateOnLoadEvent());
		assertEquals("pbResize();", bar.GenerateOnResizeEvent());
	}

	@Test
	public void typesOutOfRangeThrow() throws Exception
	{
		PanelBar bar = twoGroups();
		// Types out of range, -1 and 12 here, throw with the parameter message, which differs from
		// the property message that the setters use.
		assertFails("Invalid parameter value", () -> bar.GeneratePanelBar(-1));
		assertFails("Invalid parameter value", () -> bar.GenerateJavaScript(12));
		assertFails("Invalid parameter value", () -> bar.GenerateIncludeScript(12));
	}
}
