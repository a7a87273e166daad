/*
 * Checks the browser detection of PanelBar: each user-agent string is set on a fresh bar and the
 * detected code is compared with a GenerateConstants value, or with -1 where no browser is
 * recognised.
 */
package Dorvero.PanelBar;

import static org.junit.Assert.*;

import org.junit.Test;

public class BrowserTest
{
	/**
	 * A new bar for each call means no user agent set earlier can affect the result, and the
	 * detected code is read right after setUserAgent.
	 */
	private static int detect(String userAgent)
	{
		PanelBar bar = new PanelBar();
		bar.setUserAgent(userAgent);
		return bar.getDetectedBrowser();
	}

	@Test
	public void userAgentsMapToTheirBrowserCodes()
	{
		// Opera is matched by its own token even when the string also claims MSIE, as in the 8.54
		// case, while Opera 6 and WebTV fall back to BasicHTML.
		assertEquals(GenerateConstants.Op9DHTML, detect("Opera/9.80 (Windows NT 6.1; U; en)"));
		assertEquals(GenerateConstants.Op8DHTML, detect("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1) Opera 8.54"));
		assertEquals(GenerateConstants.Op7DHTML, detect("Opera/7.54 (Windows NT 5.1; U)"));
		assertEquals(GenerateConstants.BasicHTML, detect("Mozilla/4.0 (compatible; MSIE 6.0; Windows 98) Opera 6.0"));
		assertEquals(GenerateConstants.BasicHTML, detect("Mozilla/3.0 WebTV/1.2 (compatible; MSIE 2.0)"));
		assertEquals(GenerateConstants.IE5DHTML, detect("Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)"));
		assertEquals(GenerateConstants.IE6DHTML, detect("Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)"));
		assertEquals(GenerateConstants.IE7DHTML, detect("Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)"));
		assertEquals(GenerateConstants.NN6DHTML, detect("Mozilla/5.0 (Windows; U; Win98) Gecko/20010131 Netscape6/6.01"));
		assertEquals(GenerateConstants.Moz1DHTML, detect("Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/156.0 Safari/537.36"));
		// Mozilla 4.06 and 4.5 map to NN4DHTML but 4.05 below gives -1, so the cut lies between
		// those minor versions.
		assertEquals(GenerateConstants.NN4DHTML, detect("Mozilla/4.06 [en] (Win98; I)"));
		assertEquals(GenerateConstants.NN4DHTML, detect("Mozilla/4.5 [en] (X11; I; Linux)"));
		assertEquals(-1, detect("Mozilla/4.05 [en] (Win95; I)"));
		// MSIE 8.0, a token with a prefix before Mozilla, a bare MSIE, the empty string and null
		// each give -1 rather than throwing.
		assertEquals(-1, detect("Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1)"));
		assertEquals(-1, detect("xMozilla/4.7 [en]"));
		assertEquals(-1, detect("MSIE"));
		assertEquals(-1, detect(""));
		assertEquals(-1, detect(null));
	}
}
