/*
 * Writes the markup and script that run a panel bar in the page; StyleSheetWriter supplies the
 * classes. Every id writeBody gives an element is the prefix, Load, or Btn, Cap, Grp, Scr, Up or
 * Dn followed by the group index, and the script from writeScript finds elements by exactly those
 * ids. Both must therefore use the same generated prefix. The strings from writeOnLoad and
 * writeOnResize call the Init and Resize functions that writeScript defines. Init assumes the body
 * is already in the document, since it reads the bar element's style without a null check.
 */
package Dorvero.PanelBar;

/**
 * Writes a PanelBar's HTML body, its JavaScript and the page's onload and onresize calls, and hands
 * the style sheet on to StyleSheetWriter. Every id, class and function name it writes starts
 * with the bar's generated prefix. Nothing is kept between calls; all state comes from the PanelBar
 * passed in.
 */
class PanelBarGenerator
{
	/**
	 * StyleSheetWriter defines the PanelBar, BtnCell, BtnCellSlt, Btn, BtnHvr, Itm and ItmAlign
	 * classes, which writeBody and the script refer to by these names.
	 */
	static void writeStyle(PanelBar bar, ScriptWriter writer) throws Exception
	{
		StyleSheetWriter.write(bar, writer);
	}

	/**
	 * BasicHTML writes a bar that shows at once and has no event attributes; every other type
	 * writes the loading text first and a hidden bar that PInit shows.
	 */
	static void writeBody(PanelBar bar, int type, ScriptWriter writer) throws Exception
	{
		String prefix = bar.getGeneratedPrefix();
		String imagePath = getImagePath(bar);
		boolean basic = type == GenerateConstants.BasicHTML;
		int expandMode = bar.getExpandMode();
		boolean calculated = expandMode == ExpandModeConstants.SingleGroupCalculatedHeight;
		// Arrow scrolling is used only with a calculated height and scroll mode 1. With mode 0 the
		// open area gets native scrollbars, and with any other mode its overflow is hidden.
		boolean arrows = calculated && bar.getScrollMode() == 1;
		int selected = bar.getSelectedGroupIndex();
		Groups groups = bar.getGroups();
		int count = groups.getCount();
		int borderSize = bar.getBorderSize();
		int buttonBorderSize = bar.getButtonBorderSize();
		int sectionHeight = bar.getSectionHeight();
		int buttonPadding = bar.getButtonPadding();
		int groupSpacing = bar.getGroupSpacing();
		// For example, height 300, border 1, three groups, section height 25 and spacing 2 give a
		// fixed part of 2+75+4=81, so each open area is 219px high.
		int areaHeight = Math.max(0, bar.getHeight() - getFixedHeight(bar, count));

		if (!basic)
		{
			// Init hides this element by its id. BasicHTML writes no such element, which is why
			// Init tests for it before hiding it.
			writer.append("<div id=\"");
			writer.append(prefix);
			writer.append("Load\">");
			writer.append(bar.getLoadingText());
			writer.append("</div>");
		}
		writer.append("<div id=\"");
		writer.append(prefix);
		writer.append("\" class=\"");
		writer.append(prefix);
		writer.append("PanelBar\"");
		// With box-sizing set to border-box, the rings drawn by openRings stay inside the given
		// width and height.
		String style = "box-sizing:border-box;overflow:hidden;width:" + bar.getWidth() + "px";
		if (calculated)
			style += ";height:" + bar.getHeight() + "px";
		if (!basic)
			style += ";display:none";
		// The style attribute stays open so the background and ring declarations can join it, and
		// openRings then closes both the attribute and the tag.
		writer.append(" style=\"");
		writer.append(style);
		writer.append(";background-color:");
		writer.append(bar.getBackgroundColor());
		if (!StateIO.isNullOrEmpty(bar.getBackgroundImage()))
		{
			writer.append(";background-image:url(");
			writer.append(imagePath);
			writer.append(bar.getBackgroundImage());
			writer.append(")");
		}
		openRings(writer, borderSize, bar.getOuterHighlightColor(), bar.getOuterShadowColor(), bar.getInnerHighlightColor(), bar.getInnerShadowColor(), "");

		for (int i = 0; i < count; i++)
		{
			Group group = groups.getItem(i);
			boolean open;
			// In multi-group mode each group keeps its own expanded flag. Every other mode opens
			// only the selected index, so an out-of-range index leaves all groups closed.
			if (expandMode == ExpandModeConstants.MultiGroupContentHeight)
				open = group.getExpanded();
			else
				open = i == selected;
			if (i > 0 && groupSpacing > 0)
				writeSpacer(writer, bar, imagePath, groupSpacing, bar.getGroupSpacingColor());

			// Every section has the same fixed height, which is what getFixedHeight counts per
			// group.
			writer.append("<div style=\"box-sizing:border-box;height:");
			writer.append(sectionHeight);
			writer.append("px;padding:");
			writer.append(buttonPadding);
			writer.append("px 0\"><div id=\"");
			writer.append(prefix);
			writer.append("Btn");
			writer.append(i);
			writer.append("\" class=\"");
			writer.append(prefix);
			writer.append(open ? "BtnCellSlt\"" : "BtnCell\"");
			if (!basic)
			{
				writer.append(" onclick=\"");
				// The group's own onclick code runs before Select. The trailing text passed to
				// each writeCall closes the current attribute and opens the next one.
				if (!StateIO.isNullOrEmpty(group.getOnClick()))
				{
					writer.append(group.getOnClick());
					writer.append(";");
				}
				writeCall(writer, prefix, "Select(", i, ")\" onmouseover=\"");
				writeCall(writer, prefix, "Hover(", i, ",true)\" onmouseout=\"");
				writeCall(writer, prefix, "Hover(", i, ",false)\"");
			}
			writer.append(" style=\"box-sizing:border-box;height:100%;background-color:");
			writer.append(bar.getButtonColor());
			openRings(writer, buttonBorderSize, bar.getButtonOuterHighlightColor(), bar.getButtonOuterShadowColor(), bar.getButtonInnerHighlightColor(), bar.getButtonInnerShadowColor(), ";display:flex;align-items:center");
			if (!StateIO.isNullOrEmpty(group.getButtonImage()))
			{
				writer.append("<img src=\"");
				writer.append(imagePath);
				writer.append(group.getButtonImage());
				writer.append("\" border=\"0\">");
			}
			// The prefixed Btn class must come first, because Hover swaps only the first class
			// name and keeps any class that follows it.
			writer.append("<span id=\"");
			writer.append(prefix);
			writer.append("Cap");
			writer.append(i);
			writer.append("\" class=\"");
			writer.append(prefix);
			writer.append("Btn");
			writeClass(writer, group.getCaptionCssClass());
			writer.append("\" style=\"flex:1\">");
			writer.append(group.getCaption());
			writer.append("</span>");
			closeRings(writer, buttonBorderSize);
			writer.append("</div>");

			writer.append("<div id=\"");
			writer.append(prefix);
			writer.append("Grp");
			writer.append(i);
			writer.append("\" style=\"");
			if (!open)
				writer.append("display:none;");
			// Without a calculated height, the area's style holds at most display:none and its
			// height follows its content.
			if (calculated)
			{
				writer.append("height:");
				writer.append(areaHeight);
				if (arrows)
				{
					// Grp becomes the positioning box for the two arrows, and the inner Scr
					// element is the one that scrolls.
					writer.append("px;position:relative\"><div id=\"");
					writer.append(prefix);
					writer.append("Scr");
					writer.append(i);
					writer.append("\" style=\"height:100%;overflow:hidden");
				}
				else
					writer.append(bar.getScrollMode() == 0 ? "px;overflow:auto" : "px;overflow:hidden");
			}
			writer.append("\">");
			writer.append(group.getHtmlAboveItems());
			Items items = group.getItems();
			for (int j = 0; j < items.getCount(); j++)
			{
				if (j > 0)
					writeSpacer(writer, bar, imagePath, bar.getItemSpacing(), null);
				writeItem(writer, bar, imagePath, basic, items.getItem(j));
			}
			writer.append(group.getHtmlBelowItems());
			if (arrows)
			{
				writer.append("</div>");
				// The arrows start as up-disabled and down-enabled because the content begins at
				// the top; the Arrows function corrects the images once Init runs.
				writeArrow(writer, prefix, imagePath, bar.getScrollUpDisabledImage(), "Up", i, "top:0;right:0", -1);
				writeArrow(writer, prefix, imagePath, bar.getScrollDownEnabledImage(), "Dn", i, "bottom:0;right:0", 1);
			}
			writer.append("</div>");
		}
		closeRings(writer, borderSize);
	}

	/**
	 * The same for every type: plain JavaScript without script tags.
	 */
	static void writeScript(PanelBar bar, int type, ScriptWriter writer) throws Exception
	{
		int count = bar.getGroups().getCount();
		boolean calculated = bar.getExpandMode() == ExpandModeConstants.SingleGroupCalculatedHeight;
		boolean arrows = calculated && bar.getScrollMode() == 1;
		String afterOpen = arrows ? "$Arrows(i);" : "";
		// Each $ stands for the generated prefix, so every function and variable name here stays
		// unique to one bar.
		StringBuffer script = new StringBuffer();
		script.append("var $Sel=" + bar.getSelectedGroupIndex() + ",$N=" + count + ";\r\n");
		script.append("function $Select(i){");
		if (bar.getExpandMode() == ExpandModeConstants.MultiGroupContentHeight)
			script.append("$Show(i,document.getElementById(\"$Grp\"+i).style.display==\"none\");}\r\n");
		else
			script.append("if(i==$Sel)return;$Show($Sel,false);$Show(i,true);$Sel=i;}\r\n");
		script.append("function $Show(i,on){var a=document.getElementById(\"$Grp\"+i);");
		script.append("document.getElementById(\"$Btn\"+i).className=on?\"$BtnCellSlt\":\"$BtnCell\";");
		script.append("if(!on){a.style.display=\"none\";return;}a.style.display=\"\";");
		if (bar.getEffect() == EffectConstants.Slide)
		{
			// The area's height and overflow are saved and later restored. For example, with h=200
			// the height steps through 0, 40, 80, 120, 160 and 200px, one step every 30ms, before
			// the saved values return at k=6.
			script.append("var s=a.style.height,o=a.style.overflow,h=a.offsetHeight;a.style.overflow=\"hidden\";$Slide(i,h,0,s,o);}\r\n");
			script.append("function $Slide(i,h,k,s,o){var a=document.getElementById(\"$Grp\"+i);");
			script.append("if(k>5){a.style.height=s;a.style.overflow=o;" + afterOpen + "return;}");
			script.append("a.style.height=Math.round(h*k/5)+\"px\";setTimeout(function(){$Slide(i,h,k+1,s,o);},30);}\r\n");
		}
		else
			script.append(afterOpen + "}\r\n");
		script.append("function $Hover(i,on){var c=document.getElementById(\"$Cap\"+i);");
		script.append("c.className=(on?\"$BtnHvr\":\"$Btn\")+c.className.replace(/^\\S+/,\"\");}\r\n");
		// Init hides the loading text, shows the bar, then applies scroll following, arrow images
		// and the first resize as configured.
		script.append("function $Init(){var l=document.getElementById(\"$Load\");if(l)l.style.display=\"none\";");
		script.append("var b=document.getElementById(\"$\");b.style.display=\"\";");
		if (bar.getFollowYScroll())
			script.append("window.addEventListener(\"scroll\",function(){b.style.top=(" + bar.getTop() + "+window.pageYOffset)+\"px\";});");
		if (arrows)
			script.append("for(var i=0;i<$N;i++)$Arrows(i);");
		if (bar.getAutoSizeToFrame())
			script.append("$Resize();");
		// Resize is always defined, even with an empty body, because the string from writeOnResize
		// calls it.
		script.append("}\r\nfunction $Resize(){");
		if (bar.getAutoSizeToFrame())
		{
			script.append("var b=document.getElementById(\"$\"),h=window.innerHeight-b.offsetTop;b.style.height=(h>0?h:0)+\"px\";");
			if (calculated)
			{
				// Each area gets the new bar height minus the same fixed part used by writeBody,
				// clamped at 0.
				script.append("var a=h-" + getFixedHeight(bar, count) + ";for(var i=0;i<$N;i++)document.getElementById(\"$Grp\"+i).style.height=(a>0?a:0)+\"px\";");
				if (arrows)
					script.append("$Arrows($Sel);");
			}
		}
		script.append("}\r\n");
		if (bar.getInsertHandlers())
			script.append("window.addEventListener(\"load\",$Init);window.addEventListener(\"resize\",$Resize);\r\n");
		if (arrows)
		{
			script.append("function $Arrows(i){var s=document.getElementById(\"$Scr\"+i);");
			// Indexes 0 to 5 of Img follow the order of the images array below: up enabled,
			// disabled and active, then down enabled, disabled and active.
			script.append("document.getElementById(\"$Up\"+i).src=$Img[s.scrollTop>0?0:1];");
			script.append("document.getElementById(\"$Dn\"+i).src=$Img[s.scrollTop+s.clientHeight<s.scrollHeight?3:4];}\r\n");
			// One press moves the content by one icon plus one item gap; for example, icon height
			// 16 and spacing 4 give 20px. The active image is shown only when the scroll position
			// actually changed.
			script.append("function $Scroll(i,d){var s=document.getElementById(\"$Scr\"+i),t=s.scrollTop;s.scrollTop+=d*");
			script.append(bar.getIconHeight() + bar.getItemSpacing());
			script.append(";$Arrows(i);if(s.scrollTop!=t)document.getElementById((d<0?\"$Up\":\"$Dn\")+i).src=$Img[d<0?2:5];}\r\n");
			script.append("var $Img=[");
		}
		// The prefix replaces every $ in the built script.
		writer.append(script.toString().replace("$", bar.getGeneratedPrefix()));
		// The image URLs are written after the replacement, so a $ in a path is kept, and they
		// complete the Img array the script left open.
		if (arrows)
		{
			String imagePath = getImagePath(bar);
			String[] images = { bar.getScrollUpEnabledImage(), bar.getScrollUpDisabledImage(), bar.getScrollUpActiveImage(), bar.getScrollDownEnabledImage(), bar.getScrollDownDisabledImage(), bar.getScrollDownActiveImage() };
			for (int i = 0; i < images.length; i++)
			{
				writer.append(i == 0 ? "\"" : ",\"");
				writer.append(imagePath);
				writer.append(images[i]);
				writer.append("\"");
			}
			writer.append("];\r\n");
		}
	}

	static String writeOnLoad(PanelBar bar)
	{
		return bar.getGeneratedPrefix() + "Init();";
	}

	static String writeOnResize(PanelBar bar)
	{
		return bar.getGeneratedPrefix() + "Resize();";
	}

	/**
	 * The height of a calculated-height bar that is not its open area: the border, the buttons'
	 * sections and the spacing between groups.
	 */
	private static int getFixedHeight(PanelBar bar, int count)
	{
		// This must stay in step with writeBody's layout: two border widths, one section per group
		// and one gap between each pair of groups.
		return 2 * bar.getBorderSize() + count * bar.getSectionHeight() + (count - 1) * bar.getGroupSpacing();
	}

	/**
	 * The folder StyleSheetWriter picks: the local one only when local images are used and images
	 * are not on the server, else the server one; null when the chosen folder is not set.
	 */
	private static String getImagePath(PanelBar bar)
	{
		String imagePath;
		if (bar.isUsingLocalImages() && !bar.isImagesOnServer())
			imagePath = bar.getLocalImagePath();
		else
			imagePath = bar.getServerImagePath();
		return StateIO.isNullOrEmpty(imagePath) ? null : imagePath;
	}

	/**
	 * Ends the open style attribute of an element with a border of size rings: a ring of 1px in
	 * the outer colours, and for 2 a second one inside it in the inner colours. The inner style
	 * goes on the innermost element.
	 */
	private static void openRings(ScriptWriter writer, int size, String outerHighlight, String outerShadow, String innerHighlight, String innerShadow, String innerStyle)
	{
		// A size of 1, or any size other than 2, draws one ring; only 2 adds the inner ring.
		// closeRings relies on this same rule.
		if (size > 0)
			writeRing(writer, outerHighlight, outerShadow);
		if (size == 2)
		{
			writer.append("\"><div style=\"box-sizing:border-box;height:100%");
			writeRing(writer, innerHighlight, innerShadow);
		}
		writer.append(innerStyle);
		writer.append("\">");
	}

	private static void writeRing(ScriptWriter writer, String highlight, String shadow)
	{
		// The four border colours apply to the top, right, bottom and left edges, so the top and
		// left edges use the highlight colour and the right and bottom edges use the shadow
		// colour.
		writer.append(";border:1px solid;border-color:");
		writer.append(highlight);
		writer.append(" ");
		writer.append(shadow);
		writer.append(" ");
		writer.append(shadow);
		writer.append(" ");
		writer.append(highlight);
	}

	private static void closeRings(ScriptWriter writer, int size)
	{
		// Closes exactly the elements that openRings opened for the same size.
		writer.append(size == 2 ? "</div></div>" : "</div>");
	}

	/**
	 * Writes a call of the prefixed function name with the index as its first argument, then the
	 * text after it.
	 */
	private static void writeCall(ScriptWriter writer, String prefix, String name, int index, String after)
	{
		// For example, prefix pb, name Hover(, index 2 and the text ,true)" onmouseout=" give
		// pbHover(2,true)" onmouseout=".
		writer.append(prefix);
		writer.append(name);
		writer.append(index);
		writer.append(after);
	}

	private static void writeClass(ScriptWriter writer, String cssClass)
	{
		// The leading space puts the extra class after the prefixed one, as Hover expects.
		if (!StateIO.isNullOrEmpty(cssClass))
		{
			writer.append(" ");
			writer.append(cssClass);
		}
	}

	/**
	 * An empty block of the given height, holding the clear pixel image sized to it when one is set.
	 */
	private static void writeSpacer(ScriptWriter writer, PanelBar bar, String imagePath, int height, String color)
	{
		// A zero font size and line height stop an empty line box from making the block taller
		// than the given height.
		writer.append("<div style=\"font-size:0;line-height:0;height:");
		writer.append(height);
		writer.append("px");
		if (!StateIO.isNullOrEmpty(color))
		{
			writer.append(";background-color:");
			writer.append(color);
		}
		writer.append("\">");
		if (!StateIO.isNullOrEmpty(bar.getClearPixelImage()))
		{
			writer.append("<img src=\"");
			// When getImagePath returns null, append writes nothing, so the source is the file
			// name alone.
			writer.append(imagePath);
			writer.append(bar.getClearPixelImage());
			writer.append("\" width=\"1\" height=\"");
			writer.append(height);
			writer.append("\">");
		}
		writer.append("</div>");
	}

	private static void writeItem(ScriptWriter writer, PanelBar bar, String imagePath, boolean basic, Item item)
	{
		String prefix = bar.getGeneratedPrefix();
		writer.append("<div class=\"");
		writer.append(prefix);
		writer.append("ItmAlign\"><a class=\"");
		writer.append(prefix);
		writer.append("Itm");
		writeClass(writer, item.getCaptionCssClass());
		writer.append("\"");
		// Empty or null values leave the attribute out entirely.
		writeAttribute(writer, "href", item.getURL());
		writeAttribute(writer, "target", item.getTarget());
		if (!basic)
			writeAttribute(writer, "onclick", item.getOnClick());
		writer.append(">");
		int position = bar.getIconPosition();
		boolean icon = !StateIO.isNullOrEmpty(item.getIconImage());
		// For example, position Below writes the caption, a line break, then the icon, while Left
		// writes the icon, a space, then the caption.
		boolean iconFirst = position == IconPositionConstants.Above || position == IconPositionConstants.Left;
		String between = position == IconPositionConstants.Above || position == IconPositionConstants.Below ? "<br>" : " ";
		if (!icon)
			writer.append(item.getCaption());
		else
		{
			if (!iconFirst)
			{
				writer.append(item.getCaption());
				writer.append(between);
			}
			writer.append("<img src=\"");
			writer.append(imagePath);
			writer.append(item.getIconImage());
			writer.append("\" alt=\"");
			writer.append(item.getIconALT());
			writer.append("\" width=\"");
			writer.append(bar.getIconWidth());
			writer.append("\" height=\"");
			writer.append(bar.getIconHeight());
			writer.append("\" border=\"0\" style=\"vertical-align:middle\">");
			if (iconFirst)
			{
				writer.append(between);
				writer.append(item.getCaption());
			}
		}
		writer.append("</a></div>");
	}

	private static void writeAttribute(ScriptWriter writer, String name, String value)
	{
		if (!StateIO.isNullOrEmpty(value))
		{
			writer.append(" ");
			writer.append(name);
			writer.append("=\"");
			writer.append(value);
			writer.append("\"");
		}
	}

	private static void writeArrow(ScriptWriter writer, String prefix, String imagePath, String image, String name, int index, String place, int direction)
	{
		writer.append("<img id=\"");
		writer.append(prefix);
		writer.append(name);
		writer.append(index);
		writer.append("\" src=\"");
		writer.append(imagePath);
		writer.append(image);
		writer.append("\" style=\"position:absolute;");
		writer.append(place);
		writer.append("\" onmousedown=\"");
		// Pressing the arrow scrolls in the given direction. Releasing it or moving off it calls
		// Arrows, which swaps the active image back to enabled or disabled.
		writeCall(writer, prefix, "Scroll(", index, "," + direction + ")\" onmouseup=\"");
		writeCall(writer, prefix, "Arrows(", index, ")\" onmouseout=\"");
		writeCall(writer, prefix, "Arrows(", index, ")\">");
	}
}
