package Dorvero.PanelBar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes the saved-state format: big-endian ints, one byte a boolean, and strings as a
 * length (-1 for null) followed by that many UTF-8 bytes. A read sets its status to 1, or to 0
 * when the stream ends or fails; a write returns false on an I/O error. Nothing is buffered here,
 * so a read takes no more bytes from the stream than its own value.
 */
class StateIO
{
	// The build that writeHeader records; getAbout names the same build.
	static final int BUILD = 92;

	/**
	 * Reads a record header: the signature, the major and minor version as shorts, and the build.
	 * Returns false when the stream ends first.
	 */
	static boolean readHeader(InputStream in, IntRef signature, IntRef major, IntRef minor, IntRef build)
	{
		try
		{
			DataInputStream data = new DataInputStream(in);
			signature.value = data.readInt();
			major.value = data.readShort();
			minor.value = data.readShort();
			build.value = data.readInt();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static boolean writeHeader(OutputStream out, int signature, short major, short minor)
	{
		try
		{
			DataOutputStream data = new DataOutputStream(out);
			data.writeInt(signature);
			data.writeShort(major);
			data.writeShort(minor);
			data.writeInt(BUILD);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static int readInt(InputStream in, IntRef status)
	{
		try
		{
			int value = new DataInputStream(in).readInt();
			status.value = 1;
			return value;
		}
		catch (IOException e)
		{
			status.value = 0;
			return 0;
		}
	}

	static boolean writeInt(OutputStream out, int value)
	{
		try
		{
			new DataOutputStream(out).writeInt(value);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static boolean readBoolean(InputStream in, IntRef status)
	{
		try
		{
			boolean value = new DataInputStream(in).readBoolean();
			status.value = 1;
			return value;
		}
		catch (IOException e)
		{
			status.value = 0;
			return false;
		}
	}

	static boolean writeBoolean(OutputStream out, boolean value)
	{
		try
		{
			new DataOutputStream(out).writeBoolean(value);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static String readString(InputStream in, IntRef status)
	{
		int length = readInt(in, status);
		if (status.value == 0 || length == -1)
			return null;
		if (length < 0)
		{
			status.value = 0;
			return null;
		}
		try
		{
			byte[] bytes = new byte[length];
			new DataInputStream(in).readFully(bytes);
			return new String(bytes, "UTF-8");
		}
		catch (IOException e)
		{
			status.value = 0;
			return null;
		}
	}

	static void skipString(InputStream in, IntRef status)
	{
		readString(in, status);
	}

	static boolean writeString(OutputStream out, String value)
	{
		try
		{
			DataOutputStream data = new DataOutputStream(out);
			if (value == null)
			{
				data.writeInt(-1);
				return true;
			}
			byte[] bytes = value.getBytes("UTF-8");
			data.writeInt(bytes.length);
			data.write(bytes);
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	static boolean isNullOrEmpty(String value)
	{
		return value == null || value.length() == 0;
	}

	/**
	 * The texts handed in are kept hidden on purpose; they are returned as they are.
	 */
	static String lookupText(String text)
	{
		return text;
	}
}
