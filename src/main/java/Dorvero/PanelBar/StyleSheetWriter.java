/*
 * Turns a PanelBar's layout, image and font settings into a block of CSS text and writes it to a
 * ScriptWriter. It first copies every value it needs into locals and picks one image folder. It
 * then writes eight class rules in a fixed order: container position, normal and selected button
 * cells, button text and its hover, item text and its hover, and item alignment. Every class name
 * starts with the panel bar's generated prefix, so panel bars with different prefixes produce
 * rules with different selectors. Nothing is kept between calls; all state comes from the PanelBar
 * passed in.
 */
package Dorvero.PanelBar;

class StyleSheetWriter
{
	/**
	 * All getters run before the first write, so an exception from a getter leaves the writer
	 * untouched, while an exception from the writer can leave a partial style block behind.
	 */
	static void write(PanelBar pPanelBar, ScriptWriter pWriter)
		throws Exception
	{
		String prefix = pPanelBar.getGeneratedPrefix();

		int buttonHeight = pPanelBar.getButtonHeight();
		String buttonBackgroundImage = pPanelBar.getButtonBackgroundImage();
		String selectedButtonBackgroundImage = pPanelBar.getSelectedButtonBackgroundImage();
		
		Font font = pPanelBar.getButtonFont();
		String fontColor = font.getColor();
		String fontName = font.getFamily();
		String fontSize = font.getSize();
		String fontStyle = font.getStyle();
		String fontDecoration = font.getTextDecoration();
		String fontWeight = font.getWeight();
		int paddingRight = font.getPaddingRight();
		int paddingLeft = font.getPaddingLeft();
		String textAlignment = font.getAlignment();
		
		Font hoverFont = pPanelBar.getButtonHoverFont();
		String fontHoverColor = hoverFont.getColor();
		String fontHoverName = hoverFont.getFamily();
		String fontHoverSize = hoverFont.getSize();
		String fontHoverStyle = hoverFont.getStyle();
		String fontHoverDecoration = hoverFont.getTextDecoration();
		String fontHoverWeight = hoverFont.getWeight();

		Font itemFont = pPanelBar.getItemFont();
		String itemFontColor = itemFont.getColor();
		String itemFontName = itemFont.getFamily();
		String itemFontSize = itemFont.getSize();
		String itemFontStyle = itemFont.getStyle();
		String itemFontDecoration = itemFont.getTextDecoration();
		String itemFontWeight = itemFont.getWeight();
		int itemPaddingRight = itemFont.getPaddingRight();
		int itemPaddingLeft = itemFont.getPaddingLeft();
		String itemTextAlignment = itemFont.getAlignment();
		
		Font itemHoverFont = pPanelBar.getItemHoverFont();
		String itemHoverFontColor = itemHoverFont.getColor();
		String itemHoverFontName = itemHoverFont.getFamily();
		String itemHoverFontSize = itemHoverFont.getSize();
		String itemHoverFontStyle = itemHoverFont.getStyle();
		String itemHoverFontDecoration = itemHoverFont.getTextDecoration();
		String itemHoverFontWeight = itemHoverFont.getWeight();
		
		String serverImagePath = pPanelBar.getServerImagePath();
		String localImagePath = pPanelBar.getLocalImagePath();
		int top = pPanelBar.getTop();
		int left = pPanelBar.getLeft();
		int zindex = pPanelBar.getZIndex();
		String position = pPanelBar.getPosition();

		// imagePath stays null when the chosen folder is null or empty. The local folder is chosen
		// only when local images are on and images are not on the server. Every other combination
		// takes the server folder, even when local images are enabled.
		String imagePath = null;
		if (pPanelBar.isUsingLocalImages() && !pPanelBar.isImagesOnServer())
		{
			if (!StateIO.isNullOrEmpty(localImagePath))
			{
				imagePath = localImagePath;
			}
		}
		else
		{
			if (!StateIO.isNullOrEmpty(serverImagePath))
			{
				imagePath = serverImagePath;
			}
		}

		// For example, prefix "pb", position "absolute", top 10, left 20 and z-index 5 give
		// .pbPanelBar {position:absolute;top:10px;left:20px;z-index:5} on a new line, with px
		// appended after top and left but not after z-index.
		pWriter.write("\r\n.");
		pWriter.write(prefix);
		pWriter.write("PanelBar {position:");
		pWriter.write(position);
		pWriter.write(";top:");
		pWriter.write(top);
		pWriter.write("px;left:");
		pWriter.write(left);
		pWriter.write("px;z-index:");
		pWriter.write(zindex);
		pWriter.write("}");
		
		pWriter.write("\r\n.");

		pWriter.write(prefix);
		pWriter.write("BtnCell {");
		// The URL is imagePath and the file name joined with no separator, so "/img/" and
		// "btn.gif" give url(/img/btn.gif). When no button image is set, the rule holds only the
		// cursor and the optional height.
		if (!StateIO.isNullOrEmpty(buttonBackgroundImage))
		{
			pWriter.write("background-image: url(");
			pWriter.write(imagePath);
			pWriter.write(buttonBackgroundImage);
			pWriter.write(");");
		}
		// cursor:hand carries no trailing semicolon, and the height block supplies its own leading
		// one. A height of 0 therefore ends the rule as {cursor:hand}, while a height of 24 ends
		// it as cursor:hand;height:24px}.
		pWriter.write("cursor:hand");
		
		// the height unit belongs to the height value only
		if (buttonHeight > 0)
		{
			pWriter.write(";height:");
			pWriter.write(buttonHeight);
			pWriter.write("px");
		}
		pWriter.write("}");

		pWriter.write("\r\n.");

		pWriter.write(prefix);
		// The selected cell mirrors BtnCell but uses the selected image. This rule ends with a
		// line break, so every later rule starts with a bare dot instead of a leading line break.
		pWriter.write("BtnCellSlt {");
		if (!StateIO.isNullOrEmpty(selectedButtonBackgroundImage))
		{
			pWriter.write("background-image: url(");
			pWriter.write(imagePath);
			pWriter.write(selectedButtonBackgroundImage);
			pWriter.write(");");
		}
		pWriter.write("cursor:hand");
		
		if (buttonHeight > 0)
		{
			pWriter.write(";height:");
			pWriter.write(buttonHeight);
			pWriter.write("px");
		}
		pWriter.write("}\r\n");

		// Each font string is written exactly as the Font returns it, with no quoting or defaults,
		// and each padding int is followed by px.
		pWriter.write(".");
		pWriter.write(prefix);
		pWriter.write("Btn {font-family:");
		pWriter.write(fontName);
		pWriter.write(";font-size:");
		pWriter.write(fontSize);
		pWriter.write(";font-weight:");
		pWriter.write(fontWeight);
		pWriter.write(";font-style:");
		pWriter.write(fontStyle);
		pWriter.write(";color:");
		pWriter.write(fontColor);
		pWriter.write(";text-decoration:");
		pWriter.write(fontDecoration);
		pWriter.write(";text-align:");
		pWriter.write(textAlignment);
		pWriter.write(";Padding-left:");
		pWriter.write(paddingLeft);
		pWriter.write("px;Padding-right:");
		pWriter.write(paddingRight);
		pWriter.write("px}\r\n");

		// the hover style reuses the button font's alignment and padding
		pWriter.write(".");
		pWriter.write(prefix);
		pWriter.write("BtnHvr {font-family:");
		pWriter.write(fontHoverName);
		pWriter.write(";font-size:");
		pWriter.write(fontHoverSize);
		pWriter.write(";font-weight:");
		pWriter.write(fontHoverWeight);
		pWriter.write(";font-style:");
		pWriter.write(fontHoverStyle);
		pWriter.write(";color:");
		pWriter.write(fontHoverColor);
		pWriter.write(";text-decoration:");
		pWriter.write(fontHoverDecoration);
		pWriter.write(";text-align:");
		pWriter.write(textAlignment);
		pWriter.write(";Padding-left:");
		pWriter.write(paddingLeft);
		pWriter.write("px;Padding-right:");
		pWriter.write(paddingRight);
		pWriter.write("px}\r\n");
		
		// Item text carries only font declarations. Its alignment and padding go into the separate
		// ItmAlign rule written last.
		pWriter.write(".");
		pWriter.write(prefix);
		pWriter.write("Itm {font-family:");
		pWriter.write(itemFontName);
		pWriter.write(";font-size:");
		pWriter.write(itemFontSize);
		pWriter.write(";font-weight:");
		pWriter.write(itemFontWeight);
		pWriter.write(";font-style:");
		pWriter.write(itemFontStyle);
		pWriter.write(";color:");
		pWriter.write(itemFontColor);
		pWriter.write(";text-decoration:");
		pWriter.write(itemFontDecoration);
		pWriter.write("}\r\n");

		pWriter.write(".");
		pWriter.write(prefix);
		// Item hover is selected through :Hover on the same Itm class, whereas button hover has
		// its own BtnHvr class.
		pWriter.write("Itm:Hover {font-family:");
		pWriter.write(itemHoverFontName);
		pWriter.write(";font-size:");
		pWriter.write(itemHoverFontSize);
		pWriter.write(";font-weight:");
		pWriter.write(itemHoverFontWeight);
		pWriter.write(";font-style:");
		pWriter.write(itemHoverFontStyle);
		pWriter.write(";color:");
		pWriter.write(itemHoverFontColor);
		pWriter.write(";text-decoration:");
		pWriter.write(itemHoverFontDecoration);
		pWriter.write("}\r\n");
		
		// Alignment and padding come from the item font. The Itm:Hover rule sets neither, so the
		// item hover font's alignment and padding never reach the output.
		pWriter.write(".");
		pWriter.write(prefix);
		pWriter.write("ItmAlign {text-align:");
		pWriter.write(itemTextAlignment);
		pWriter.write(";Padding-left:");
		pWriter.write(itemPaddingLeft);
		pWriter.write("px;Padding-right:");
		pWriter.write(itemPaddingRight);
		pWriter.write("px}\r\n");
	}
}
