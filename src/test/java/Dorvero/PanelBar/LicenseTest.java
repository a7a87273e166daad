/*
 * Checks the About text and the placeholder group that generation appends: generation adds it once
 * per bar, SaveState leaves it out, and the next generate call adds it again after a removal.
 */
package Dorvero.PanelBar;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class LicenseTest
{
	@Test
	public void aboutNamesTheBuild()
	{
		assertTrue(new PanelBar().getAbout().contains("Version 4.0 - Build 92 ("));
	}

	@Test
	public void everyGenerateCallAppendsTheEvaluationGroupOnceAndSavingLeavesItOut() throws Exception
	{
		PanelBar bar = new PanelBar();
		bar.getGroups().Add().setCaption("Mine");
		ByteArrayOutputStream before = new ByteArrayOutputStream();
		// Saving before any generation gives bytes that can be compared with the state saved once
		// the placeholder is present.
		bar.SaveState(before);
		bar.GenerateStyleSheet();
		assertEquals(2, bar.getGroups().getCount());
		Group evaluation = bar.getGroups(1);
		assertTrue(evaluation.isPlaceholder());
		assertEquals(1, evaluation.getItems().getCount());
		bar.GenerateStyleSheet();
		bar.GenerateOnResizeEvent();
		assertEquals(2, bar.getGroups().getCount());

		ByteArrayOutputStream after = new ByteArrayOutputStream();
		bar.SaveState(after);
		assertArrayEquals(before.toByteArray(), after.toByteArray());
		PanelBar loaded = new PanelBar();
		loaded.LoadState(new ByteArrayInputStream(after.toByteArray()));
		assertEquals(1, loaded.getGroups().getCount());

		// Removing the placeholder does not stop the next generate call, here GenerateOnLoadEvent,
		// from adding it back.
		bar.getGroups().Remove(1);
		bar.GenerateOnLoadEvent();
		assertEquals(2, bar.getGroups().getCount());
	}
}
