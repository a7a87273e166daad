/*
 * Collects text in a buffer and returns it through getText. When escaping is switched on by
 * setEscaping, strings are written with quotes, backslashes, tabs, carriage returns and newlines
 * backslash-escaped. The mode applies only to strings appended after the switch, and int values
 * are never escaped.
 */
package Dorvero.PanelBar;

class ScriptWriter
{
	private boolean escaping = false;

	private StringBuffer buffer = new StringBuffer("");

	void append(String str)
	{
		// A null string adds nothing, not the text null.
		if (str == null)
			return;
		if (escaping)
		{
			int length = str.length();
			for (int i = 0; i < length; i++)
			{
				char c = str.charAt(i);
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
		}
		else
			buffer.append(str);
	}

	/**
	 * Ints bypass the escaping mode, since digits and a minus sign need no escaping.
	 */
	void append(int value)
	{
		buffer.append(value);
	}

	/**
	 * The style sheet writes through these; they hand on to append.
	 */
	void write(String str)
	{
		append(str);
	}

	void write(int value)
	{
		append(value);
	}

	void setEscaping(boolean doEscaping)
	{
		escaping = doEscaping;
	}

	String getText()
	{
		return buffer.toString();
	}
}
