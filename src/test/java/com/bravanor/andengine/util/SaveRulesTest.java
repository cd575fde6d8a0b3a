/*
 * Checks the save-file rules. An edited stats or scores file is dropped when read, and a cut-short
 * game state is refused with the error page. Awkward text and tile positions read back as written.
 * getSavedState chooses between the local and cloud saves by uuid and lastModified. Each singleton
 * is dropped through setStatic, so the next getInst reads its file again.
 */
package com.bravanor.andengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.GameManager.LoadOption;
import com.bravanor.andengine.util.CloudLoadException.CloudLoadError;
import com.bravanor.wordgameforever.GameRun;
import com.bravanor.wordgameforever.game.entity.TileEntity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveRulesTest {

	/**
	 * Rewrites a file in the app's files directory, failing first if the text to replace is
	 * absent, so a change in file format is noticed instead of passing silently.
	 */
	static void edit(GameRun run, String file, String from, String to) throws Exception {
		File f = new File(run.activity.getFilesDir(), file);
		String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(s.contains(from));
		Files.write(f.toPath(), s.replace(from, to).getBytes("UTF-8"));
	}

	@Test
	public void checksumsRejectEditedFiles() throws Exception {
		GameRun run = GameRun.start();
		Stats.getInst().setStat("N7S", 5);
		Stats.getInst().save();
		HiScores.getInst().add(HiScores.getInst().new Score(120, 4));
		HiScores.getInst().save();
		GameRun.setStatic(Stats.class, "inst", null);
		GameRun.setStatic(HiScores.class, "inst", null);
		// Fresh instances read back the saved values, which proves the files hold them before they
		// are edited.
		assertEquals(5, Stats.getInst().getStatAsInt("N7S"));
		assertEquals(120, HiScores.getInst().getHighScore().score);

		// Each value is changed without its check being updated; after the reload the stat is gone
		// and the score table is empty.
		edit(run, "stats.xml", "v=\"5\"", "v=\"50\"");
		edit(run, "localScore.xml", "score=\"120\"", "score=\"920\"");
		GameRun.setStatic(Stats.class, "inst", null);
		GameRun.setStatic(HiScores.class, "inst", null);
		assertNull(Stats.getInst().getStat("N7S"));
		assertEquals(0, HiScores.getInst().size());

		// once dealt and its word search ended ("???" gone), so none runs on into the next start
		assertTrue(run.runUntil(() -> GameManager.getInst().getGameScene().getSaveState(0, 0) != null
				&& !run.showsText("???"), 20000));
		// a save cut short (SavedState in error) is refused with the exception page
		run.restart(() -> {
			try {
				// Removing the closing tag while the app is stopped leaves a cut-short state file
				// for the next launch to read.
				edit(run, GameManager.STATE_FILE, "</State>", "");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		assertTrue(run.showsText("could not be read"));
		assertTrue(run.showsText("SaveState in error"));
	}

	@Test
	public void savedValuesReadBackAsWritten() throws Exception {
		GameRun run = GameRun.start();
		// A quote, an apostrophe, angle brackets and an ampersand all need escaping in an XML
		// attribute, so getting the same text back shows that writeXMLAttr and getAttr undo each
		// other.
		String text = "Al's \"best\" <run> & more";
		StringBuffer sb = new StringBuffer("<T");
		XMLUtil.writeXMLAttr(sb, "a", text);
		sb.append(" />");
		assertEquals(text, XMLUtil.getAttr(XMLUtil.toDocument(sb.toString()).getFirstChild(), "a"));

		HiScores.getInst().add(HiScores.getInst().new Score(120, 4, text));
		HiScores.getInst().save();
		GameRun.setStatic(HiScores.class, "inst", null);
		assertEquals(text, HiScores.getInst().getHighScore().meta);

		// a tile that never moved is saved where it stands
		sb = new StringBuffer();
		// A tile at 30, 40 is written to XML and rebuilt from it, and must come back at the same
		// position.
		new TileEntity(1, run.scene(), 30, 40, 'Q').writeXML(sb);
		TileEntity back = new TileEntity(run.scene(), XMLUtil.toDocument(sb.toString()).getFirstChild());
		assertEquals(30, back.getX(), 0.01f);
		assertEquals(40, back.getY(), 0.01f);
	}

	/**
	 * The cloud save name is the cloud file prefix followed by the game id that GameActivity uses.
	 */
	static final String CLOUD = GameManager.CLOUD_STATE_FILE + "wordgameforever";

	/** Local and cloud saves as given (null: none), then a fresh decision. */
	static String load(GameManager gm, String local, String cloud, LoadOption opt) {
		// A null local save deletes the local file; a null cloud save writes nothing, so any
		// earlier cloud save stays.
		if (local == null) gm.deleteSavedState(); else gm.saveFile(GameManager.STATE_FILE, local);
		if (cloud != null) GameRun.writeCloud(CLOUD, cloud);
		gm.resetCloudSaveSession();
		SavedState s = gm.getSavedState(-1, opt);
		return s == null ? null : s.getXML();
	}

	/**
	 * Builds a one-tag state; a null uuid leaves the uuid attribute out.
	 */
	static String st(String uuid, long at, String who) {
		return "<State " + (uuid == null ? "" : "uuid=\"" + uuid + "\" ") + "lastModified=\"" + at + "\" who=\"" + who + "\" />";
	}

	@Test
	public void savedStateChoosesLocalOrCloud() {
		GameRun run = GameRun.start();
		GameManager gm = GameManager.getInst();
		// With cloud save on and the player signed in, getSavedState consults the cloud.
		Options.getInst().setOption(GameManager.OPT_CLOUD_SAVE, "true");
		gm.playSignIn();

		String cloud = st("A", 200, "cloud");
		assertEquals(cloud, load(gm, null, cloud, null));
		assertEquals(cloud, gm.readFile(GameManager.STATE_FILE)); // the accepted cloud save is kept locally
		// With the same uuid A, the cloud save at 200 beats the local one at 100, and at equal
		// times of 200 the local one wins; a local save with no uuid loses to the cloud even at
		// 300.
		assertEquals(cloud, load(gm, st("A", 100, "local"), cloud, null));
		assertEquals(st("A", 200, "local"), load(gm, st("A", 200, "local"), cloud, null));
		assertEquals(cloud, load(gm, st(null, 300, "local"), cloud, null));
		try {
			// Uuids B and A differ, so the load throws a conflict that carries both saves; a
			// LoadOption then forces one side.
			load(gm, st("B", 300, "local"), cloud, null);
			fail();
		} catch (CloudLoadException e) {
			assertEquals(CloudLoadError.LOCAL_CLOUD_CONFLICT, e.getError());
			assertEquals("B", e.getLocalSave().getUUID());
			assertEquals("A", e.getCloudSave().getUUID());
		}
		assertEquals(st("B", 300, "local"), load(gm, st("B", 300, "local"), cloud, LoadOption.FORCE_LOCAL_LOAD));
		assertEquals(cloud, load(gm, st("B", 300, "local"), cloud, LoadOption.FORCE_CLOUD_LOAD));

		// Signed out with cloud save still on, the first load fails with a SIGNIN error.
		gm.playSignOut();
		try {
			load(gm, st("B", 300, "local"), null, null);
			fail();
		} catch (CloudLoadException e) {
			assertEquals(CloudLoadError.SIGNIN, e.getError());
		}
		assertEquals(st("B", 300, "local"), gm.getSavedState().getXML()); // asked again: local, no second error
	}
}
