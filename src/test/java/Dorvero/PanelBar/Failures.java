package Dorvero.PanelBar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.function.ThrowingRunnable;

/**
 * The library throws plain Exceptions that differ only in their messages.
 */
class Failures
{
	static void assertFails(String message, ThrowingRunnable call)
	{
		assertEquals(message, assertThrows(Exception.class, call).getMessage());
	}
}
