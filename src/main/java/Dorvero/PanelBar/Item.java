/*
 * Holds one entry's caption, URL, target, icon image and alt text, click script, ID, CSS class and
 * user data, and stores them as a versioned record through StateIO. readFrom accepts four header
 * signatures and reads the five base strings present in every version. It then reads the fields
 * added at versions 54 and 71, setting absent ones to null. writeTo writes the fourth signature
 * followed by every field in the same order. Any failed step returns false at once, and fields
 * already read stay changed.
 */
package Dorvero.PanelBar;

import java.io.InputStream;
import java.io.OutputStream;

public class Item 
{
	// Accepted record signatures; the last one is also written.
	private static final int IDENTIFIER_ITEM1 = 315264072;
	private static final int IDENTIFIER_ITEM2 = 315526216;
	private static final int IDENTIFIER_ITEM3 = 316050504;
	private static final int IDENTIFIER_ITEM4 = 316378184;

	/**
	 * Starts false for a new Item; only initialize sets it, and nothing in this class clears it.
	 */
	private boolean placeholder;

	/**
	 * Any object may be stored, but only a non-empty String is persisted by writeTo.
	 */
	private Object userData;

	private String caption;

	private String url;

	private String target;

	private String iconImage;

	private String iconALT;

	private String onClick;

	private String identifier;

	private String captionCssClass;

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
		// readHeader fills these holders; the version decides which optional fields follow the
		// base strings.
		IntRef signature = new IntRef(0);
		IntRef size = new IntRef(0);
		IntRef flags = new IntRef(0);
		IntRef version = new IntRef(0);
		if (!StateIO.readHeader(stream, signature, size, flags, version))
			return false;
		if (signature.value != IDENTIFIER_ITEM1 && signature.value != IDENTIFIER_ITEM2 && signature.value != IDENTIFIER_ITEM3 && signature.value != IDENTIFIER_ITEM4)
			return false;
		// Shared by every read below; a 0 after any call marks a failed read and ends parsing with
		// false.
		IntRef status = new IntRef(0);
		caption = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		url = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		target = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		iconImage = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		iconALT = StateIO.readString(stream, status);
		if (status.value == 0)
			return false;
		// The click script exists only from version 54 on. For example, a version-50 record ends
		// right after the alt text.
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
		// ID, CSS class and user data arrive together from version 71 on; older records clear all
		// three so no stale values remain.
		if (version.value < 71)
		{
			identifier = null;
			captionCssClass = null;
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
			String userDataString = StateIO.readString(stream, status);
			if (status.value == 0)
				return false;
			// An empty stored string is turned back into null, so null and empty user data both
			// read back as null.
			if (userDataString != null && userDataString.length() != 0)
				userData = userDataString;
			else
				userData = null;
		}
		return true;
	}

	boolean writeTo(OutputStream stream) throws Exception
	{
		// The write order must stay in step with readFrom's sequence for its newest layout,
		// because fields are read positionally.
		if (!StateIO.writeHeader(stream, IDENTIFIER_ITEM4, (short)4, (short)0))
			return false;
		if (!StateIO.writeString(stream, caption))
			return false;
		if (!StateIO.writeString(stream, url))
			return false;
		if (!StateIO.writeString(stream, target))
			return false;
		if (!StateIO.writeString(stream, iconImage))
			return false;
		if (!StateIO.writeString(stream, iconALT))
			return false;
		if (!StateIO.writeString(stream, onClick))
			return false;
		if (!StateIO.writeString(stream, identifier))
			return false;
		if (!StateIO.writeString(stream, captionCssClass))
			return false;
		String userDataString = null; 
		// A non-String object such as an Integer is written as null and is lost on reload.
		if (userData instanceof String && userData.toString().length() > 0)
			userDataString = userData.toString();
		if (!StateIO.writeString(stream, userDataString))
			return false;
		return true;
	}

	public Object getUserData()
	{
		return userData;
	}

	public void setUserData(Object newValue)
	{
		userData = newValue;
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String newValue)
	{
		caption = newValue;
	}

	public String getURL()
	{
		return url;
	}

	public void setURL(String newValue)
	{
		url = newValue;
	}

	public String getTarget()
	{
		return target;
	}

	public void setTarget(String newValue)
	{
		target = newValue;
	}

	public String getIconImage()
	{
		return iconImage;
	}

	public void setIconImage(String newValue)
	{
		iconImage = newValue;
	}

	public String getIconALT()
	{
		return iconALT;
	}

	public void setIconALT(String newValue)
	{
		iconALT = newValue;
	}

	public String getOnClick()
	{
		return onClick;
	}

	public void setOnClick(String newValue)
	{
		onClick = newValue;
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
}
