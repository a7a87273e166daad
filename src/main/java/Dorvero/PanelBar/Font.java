package Dorvero.PanelBar;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The font of the buttons, the items or their hover states, stored and loaded by writeTo and
 * readFrom. Its strings are plain CSS values that the style sheet writes as they are.
 */
public class Font
{
	// Accepted record signatures; the last one is also written.
	private static final int IDENTIFIER_FONT1 = 315264070;
	private static final int IDENTIFIER_FONT2 = 315526214;
	private static final int IDENTIFIER_FONT3 = 316050502;
	private static final int IDENTIFIER_FONT4 = 316378182;

	private String color;

	private String family = "Verdana";

	private String size = "8pt";

	private String style = "normal";

	private String textDecoration = "none";

	private String weight = "normal";

	private String alignment = "center";

	private int paddingLeft = 0;

	private int paddingRight = 0;

	/**
	 * The kind is 1 for the button font, 2 for the item font, 3 for the item hover font and 4 for
	 * the button hover font. Button fonts are black, item fonts white, and the item hover font is
	 * underlined.
	 */
	Font(int kind)
	{
		if (kind == 2 || kind == 3)
			color = "#ffffff";
		else
			color = "#000000";
		if (kind == 3)
			textDecoration = "underline";
	}

	void copyFrom(Font font)
	{
		color = font.color;
		family = font.family;
		size = font.size;
		style = font.style;
		textDecoration = font.textDecoration;
		weight = font.weight;
		alignment = font.alignment;
		paddingLeft = font.paddingLeft;
		paddingRight = font.paddingRight;
	}

	/**
	 * Reads one font record and returns false on a bad header, an unknown signature or any failed
	 * field read. Fields read before a failure keep their new values.
	 */
	boolean readFrom(InputStream stream) throws Exception
	{
		IntRef signature = new IntRef(0);
		IntRef major = new IntRef(0);
		IntRef minor = new IntRef(0);
		IntRef build = new IntRef(0);
		if (!StateIO.readHeader(stream, signature, major, minor, build))
			return false;
		if (signature.value != IDENTIFIER_FONT1 && signature.value != IDENTIFIER_FONT2 && signature.value != IDENTIFIER_FONT3 && signature.value != IDENTIFIER_FONT4)
			return false;
		IntRef status = new IntRef(0);
		color = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		family = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		size = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		style = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		textDecoration = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		weight = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		alignment = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		paddingLeft = StateIO.readInt(stream, status);
		if (status.value == 0)
			return false;
		paddingRight = StateIO.readInt(stream, status);
		if (status.value == 0)
			return false;
		return true;
	}

	/**
	 * The field order here must match readFrom, so change both together.
	 */
	boolean writeTo(OutputStream stream) throws Exception
	{
		if (!StateIO.writeHeader(stream, IDENTIFIER_FONT4, (short)4, (short)0))
			return false;
		if (!StateIO.writeString(stream, color))
			return false;
		if (!StateIO.writeString(stream, family))
			return false;
		if (!StateIO.writeString(stream, size))
			return false;
		if (!StateIO.writeString(stream, style))
			return false;
		if (!StateIO.writeString(stream, textDecoration))
			return false;
		if (!StateIO.writeString(stream, weight))
			return false;
		if (!StateIO.writeString(stream, alignment))
			return false;
		if (!StateIO.writeInt(stream, paddingLeft))
			return false;
		if (!StateIO.writeInt(stream, paddingRight))
			return false;
		return true;
	}

	public String getColor()
	{
		return color;
	}

	public String getFamily()
	{
		return family;
	}

	public String getSize()
	{
		return size;
	}

	public String getStyle()
	{
		return style;
	}

	public String getTextDecoration()
	{
		return textDecoration;
	}

	public String getWeight()
	{
		return weight;
	}

	public String getAlignment()
	{
		return alignment;
	}

	public int getPaddingLeft()
	{
		return paddingLeft;
	}

	public int getPaddingRight()
	{
		return paddingRight;
	}
}
