/*
 * Holds one group's caption, button image, click script, expanded state, ID, CSS class, the HTML
 * placed above and below its items, user data and an Items list. readFrom and writeTo store the
 * scalar fields as a versioned record through StateIO. readFrom accepts four header signatures,
 * then reads fields in a fixed order, setting any field that a record's version lacks to null or
 * false. writeTo writes the fourth signature followed by every scalar field in that same order.
 * Each read or write step returns false at the first failure, and fields already read stay
 * changed. getEscapedCaption backslash-escapes the caption so it can sit inside a quoted string
 * literal.
 */
package Dorvero.PanelBar;

import java.io.InputStream;
import java.io.OutputStream;

public class Group
{
	// Accepted record signatures; the last one is also written.
	private static final int IDENTIFIER_GROUP1 = 315264074;
	private static final int IDENTIFIER_GROUP2 = 315526218;
	private static final int IDENTIFIER_GROUP3 = 316050506;
	private static final int IDENTIFIER_GROUP4 = 316378186;

	/**
	 * Starts false for a new Group; initialize sets it to true and nothing in this class resets
	 * it.
	 */
	private boolean placeholder;

	/**
	 * Any object may be held here, but only a non-empty String survives a writeTo and readFrom
	 * round trip.
	 */
	private Object userData;

	private Items items = new Items();

	private String caption;

	private String buttonImage;

	private String onClick;

	private boolean expanded = false;

	private String identifier;

	private String captionCssClass;

	private String htmlAboveItems;

	private String htmlBelowItems;

	boolean isPlaceholder()
	{
		return placeholder;
	}

	void initialize()
	{
		placeholder = true;
	}

	boolean readFrom(InputStream stream) throws Exception
	{
		// readHeader fills these through IntRef holders, since a Java method can return only one
		// value.
		IntRef signature = new IntRef(0);
		IntRef size = new IntRef(0);
		IntRef flags = new IntRef(0);
		IntRef version = new IntRef(0);
		if (!StateIO.readHeader(stream, signature, size, flags, version))
			return false;
		if (signature.value != IDENTIFIER_GROUP1 && signature.value != IDENTIFIER_GROUP2 && signature.value != IDENTIFIER_GROUP3 && signature.value != IDENTIFIER_GROUP4)
			return false;
		// One status holder is reused by every read below; a value of 0 after any call means that
		// read failed, and parsing stops with false.
		IntRef status = new IntRef(0);
		caption = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		// Records before version 49 carry no button image, so the field is cleared rather than
		// keeping a value from earlier state.
		if (version.value < 49)
		{
			buttonImage = null;
		}
		else
		{
			// Example: a version-60 record holds two strings and then the button image, while a
			// version-71 record holds the button image directly.
			if (version.value < 71)
			{
				// Older versions store two extra strings here; both are skipped.
				StateIO.skipString(stream, status);
				if (status.value == 0)
					return false;
				StateIO.readString(stream, status);
				if (status.value == 0)
					return false;
			}
			buttonImage = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
		}
		// The click script exists only from version 54 on.
		if (version.value < 54)
		{
			onClick = null;
		}
		else
		{
			onClick = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
		}
		// The expanded flag exists only from version 68 on; older records open collapsed.
		if (version.value < 68)
		{
			expanded = false;
		}
		else
		{
			expanded = StateIO.readBoolean(stream, status);
			if (status.value == 0)
				return false;
		}
		// All five fields added at version 71 are reset, so a Group read twice keeps no stale
		// values from a newer record.
		if (version.value < 71)
		{
			identifier = null;
			captionCssClass = null;
			htmlAboveItems = null;
			htmlBelowItems = null;
			userData = null;
		}
		else
		{
			identifier = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			captionCssClass = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			htmlAboveItems = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			htmlBelowItems = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			String userDataString = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			// An empty stored string becomes null, which mirrors writeTo writing null for empty or
			// non-String user data.
			if (userDataString != null && userDataString.length() != 0)
				userData = userDataString;
			else
				userData = null;
		}
		return true;
	}

	boolean writeTo(OutputStream stream) throws Exception
	{
		// The field order below matches the order readFrom uses for its newest layout, and the
		// reader has no field tags, so reordering either side breaks round trips.
		if (!StateIO.writeHeader(stream, IDENTIFIER_GROUP4, (short)4, (short)0))
			return false;
		if (!StateIO.writeString(stream, caption))
			return false;
		if (!StateIO.writeString(stream, buttonImage))
			return false;
		if (!StateIO.writeString(stream, onClick))
			return false;
		if (!StateIO.writeBoolean(stream, expanded))
			return false;
		if (!StateIO.writeString(stream, identifier))
			return false;
		if (!StateIO.writeString(stream, captionCssClass))
			return false;
		if (!StateIO.writeString(stream, htmlAboveItems))
			return false;
		if (!StateIO.writeString(stream, htmlBelowItems))
			return false;
		String userDataString = null; 
		// Only a non-empty String is written; any other object, for example an Integer, goes out
		// as null and reads back as null.
		if (userData instanceof String && userData.toString().length() > 0)
			userDataString = userData.toString();
		if (!StateIO.writeString(stream, userDataString))
			return false;
		return true;
	}

	/**
	 * Example: the caption It's "new" becomes It\'s \"new\", and a newline becomes the two
	 * characters \n. A null caption returns null, not an empty string.
	 */
	String getEscapedCaption()
	{
		if (caption == null)
			return null;
		StringBuffer buffer = new StringBuffer("");
		int length = caption.length();
		for (int i = 0; i < length; i++)
		{
			char c = caption.charAt(i);
			switch (c)
			{
			case '"':
				buffer.append('\\');
				buffer.append('"');
				break;
			case '\'':
				buffer.append('\\');
				buffer.append('\'');
				break;
			case '\\':
				buffer.append('\\');
				buffer.append('\\');
				break;
			case '\t':
				buffer.append('\\');
				buffer.append('t');
				break;
			case '\r':
				buffer.append('\\');
				buffer.append('r');
				break;
			case '\n':
				buffer.append('\\');
				buffer.append('n');
				break;
			default:
				buffer.append(c);
				break;
			}
		}
		return buffer.toString();
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object newValue)
	{
		userData = newValue;
	}

	public Items getItems()
	{
		return items;
	}

	/**
	 * Delegates to Items.getItem, which throws when the index is out of range.
	 */
	public Item getItems(int index) throws Exception
	{
		return items.getItem(index);
	}

	/**
	 * The key is matched by caption, then ID, then index text, as Items.indexOf does; it throws if
	 * nothing matches.
	 */
	public Item getItems(String key) throws Exception
	{
		return items.getItem(key);
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String newValue)
	{
		caption = newValue;
	}

	public String getButtonImage()
	{
		return buttonImage;
	}

	public void setButtonImage(String newValue)
	{
		buttonImage = newValue;
	}

	public String getOnClick()
	{
		return onClick;
	}

	public void setOnClick(String newValue)
	{
		onClick = newValue;
	}

	public boolean getExpanded()
	{
		return expanded;
	}

	public void setExpanded(boolean newValue)
	{
		expanded = newValue;
	}

	public String getID()
	{
		return identifier;
	}

	public void setID(String newValue)
	{
		identifier = newValue;
	}

	public String getCaptionCssClass()
	{
		return captionCssClass;
	}

	public void setCaptionCssClass(String newValue)
	{
		captionCssClass = newValue;
	}

	public String getHtmlAboveItems()
	{
		return htmlAboveItems;
	}

	public void setHtmlAboveItems(String newValue)
	{
		htmlAboveItems = newValue;
	}

	public String getHtmlBelowItems()
	{
		return htmlBelowItems;
	}

	public void setHtmlBelowItems(String newValue)
	{
		htmlBelowItems = newValue;
	}
}
