/*
 * Keeps the game's loaded textures, fonts and sounds, plus music asset paths, in name-keyed maps
 * behind one shared instance made on the first getInst call. Sounds and music play only when their
 * Options switches are true, with an unset switch counting as true. One Music object is tracked at
 * a time: playMusic builds it through GameManager, and stopMusic, musicOnPause and musicOnResume
 * act on it.
 */
package com.bravanor.andengine;

import com.bravanor.andengine.util.Options;

import java.util.HashMap;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.texture.region.ITextureRegion;

public class AssetManager {

	public static final String OPT_PLAY_MUSIC = "music";
	public static final String OPT_PLAY_SFX = "sfx";

	public static final String OPT_BG_IMGNUM = "bg_img";
	public static final int OPT_BG_IMGNUM_DEF = 1;

	private static AssetManager inst;

	private HashMap<String, ITextureRegion> textureRegions;
	private HashMap<String, Font> fonts;
	private HashMap<String, Sound> sounds;
	private HashMap<String, String> musicFiles;

	private Music currentMusic;

	public static AssetManager getInst() {
		if (inst == null)
			inst = new AssetManager();
		return inst;
	}

	private AssetManager() {
		textureRegions = new HashMap<String, ITextureRegion>();
		fonts = new HashMap<String, Font>();
		sounds = new HashMap<String, Sound>();
		musicFiles = new HashMap<String, String>();
	}

	/**
	 * Putting under an existing name replaces the earlier entry; each getter returns null for a
	 * name never put.
	 */
	public void putTextureRegion(String name, ITextureRegion region) {
		textureRegions.put(name, region);
	}

	public ITextureRegion getTextureRegion(String name) {
		return textureRegions.get(name);
	}

	public void putFont(String name, Font font) {
		fonts.put(name, font);
	}

	public Font getFont(String name) {
		return fonts.get(name);
	}

	public void putSound(String name, Sound sound) {
		sounds.put(name, sound);
	}

	public Sound getSound(String name) {
		return sounds.get(name);
	}

	public void putMusicFile(String name, String file) {
		musicFiles.put(name, file);
	}

	public void play(String sndName) {
		if (Options.getInst().getOptionAsBool(AssetManager.OPT_PLAY_SFX, true)) {
			Sound sound = getSound(sndName);
			// An unknown sound name is skipped silently instead of throwing.
			if (sound != null)
				sound.play();
		}
	}

	public void playMusic(String mfName, boolean loop) {
		if (Options.getInst().getOptionAsBool(AssetManager.OPT_PLAY_MUSIC,
				true)) {
			try {
				// A new Music is built from the stored path on each call and overwrites
				// currentMusic; any failure is printed and swallowed, so the caller gets no
				// signal.
				currentMusic = MusicFactory.createMusicFromAsset(GameManager
						.getInst().getMusicManager(), GameManager.getInst()
						.getActivity(), musicFiles.get(mfName));
				if (currentMusic != null) {
					currentMusic.setLooping(loop);
					currentMusic.play();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stops whichever track is current, whatever mfName holds; nulling currentMusic after release
	 * keeps pause and resume off a released object.
	 */
	public void stopMusic(String mfName) {
		if (currentMusic != null) {
			try {
				currentMusic.stop();
				currentMusic.release();
				currentMusic = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when no music is current, as does musicOnResume.
	 */
	public void musicOnPause() {
		if (currentMusic != null)
			currentMusic.pause();
	}

	public void musicOnResume() {
		if (currentMusic != null)
			currentMusic.resume();
	}

	public static final String FONT_GUI_TITLE = "gui_title";
	public static final String FONT_GUI_MENU = "gui_menu";
	public static final String FONT_GUI_STD = "gui_std";

}
