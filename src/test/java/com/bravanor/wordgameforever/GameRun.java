package com.bravanor.wordgameforever;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.util.HiScores;
import com.bravanor.andengine.util.Options;
import com.bravanor.andengine.util.Stats;
import com.bravanor.andengine.entity.ui.BaseButton;
import com.bravanor.play.analytics.AnalyticsManager;
import com.bravanor.play.billing.IabHelper;
import com.bravanor.play.billing.Purchase;
import com.bravanor.wordgameforever.game.util.Dict;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.GamesStore;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.shape.RectangularShape;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Test driver: starts the game's activity under Robolectric as Android does, moves the main
 * looper's clock, taps on the render view where an entity is drawn and presses keys.
 */
public class GameRun {
	public ActivityController<GameActivity> controller;
	public GameActivity activity;

	/** A fresh process: no singletons, no Play Games state, no purchases in the store. */
	public static GameRun start() {
		// Clears the Play Games sign-in, players and store purchases so that no test inherits
		// them.
		GoogleApiClient.clearSignIn();
		setStatic(GamesStore.class, "sPlayers", new HashMap<>());
		setStatic(IabHelper.class, "sPurchases", new ArrayList<Purchase>());
		GameRun run = new GameRun();
		run.launch();
		return run;
	}

	/** The activity is destroyed and the process's singletons dropped; files stay, as after a restart. */
	public void restart() {
		restart(() -> {});
	}

	/** As restart(), doing something while the app is stopped (after its pause), e.g. editing its files. */
	public void restart(Runnable whileStopped) {
		// Lifecycle in Android's order.
		controller.pause().stop().destroy();
		// Runs after destroy and before the next launch.
		whileStopped.run();
		launch();
	}

	private void launch() {
		// word searches of the previous process end before the new one starts
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement f : t.getValue()) {
				if (f.getClassName().equals(Dict.Suggest.class.getName())) {
					try {
						t.getKey().join(5000);
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
					// One matching frame is enough for a thread.
					break;
				}
			}
		}
		for (Class<?> c : new Class<?>[] { GameManager.class, Options.class, Stats.class, AssetManager.class,
				HiScores.class, Dict.class, AnalyticsManager.class }) {
			// Each listed class must declare a static field named inst, or setStatic throws an
			// AssertionError.
			setStatic(c, "inst", null);
		}
		// setup runs create, start, resume and makes the activity visible.
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		// loading ends when its progress dialog closes; the next frame shows the scene it chose
		runUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing(), 30000);
		step(100);
	}

	public static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			// Needed because the inst fields are private.
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Cloud saves as another device of the signed-in player reads and writes them (public Snapshots calls). */
	public static String readCloud(String name) {
		try {
			// A fresh client each call, separate from the game's GameHelper.
			byte[] b = openCloud(newPlayClient(), name).getSnapshotContents().readFully();
			return new String(b, StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	public static void writeCloud(String name, String contents) {
		GoogleApiClient c = newPlayClient();
		Snapshot s = openCloud(c, name);
		s.getSnapshotContents().writeBytes(contents.getBytes(StandardCharsets.UTF_8));
		// await blocks until the commit ends; a failed commit stops the test.
		if (!Games.Snapshots.commitAndClose(c, s, new SnapshotMetadataChange.Builder().build()).await().getStatus().isSuccess())
			throw new AssertionError("cloud commit failed");
	}

	private static GoogleApiClient newPlayClient() {
		return new GoogleApiClient.Builder(RuntimeEnvironment.getApplication(), null, null).addApi(Games.API)
				.addApi(Drive.API).build();
	}

	private static Snapshot openCloud(GoogleApiClient c, String name) {
		c.connect();
		// With createIfNotFound true, a missing snapshot is made empty.
		return Games.Snapshots.open(c, name, true).await().getSnapshot();
	}

	public Scene scene() {
		// Null before the engine exists.
		return activity.getEngine() == null ? null : activity.getEngine().getScene();
	}

	/** Moves the game clock by the given milliseconds, frame by frame. */
	public void step(long ms) {
		// Runs the looper tasks due within the time while moving the looper's clock forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Steps the clock (letting background threads work) until the condition holds; false on timeout. */
	public boolean runUntil(BooleanSupplier cond, long maxGameMs) {
		// Steps of 50 ms: 30000 ms allows 601 checks plus a final one. The real 5 ms sleep lets
		// background threads work, since the looper clock does not move them.
		for (long t = 0; t <= maxGameMs; t += 50) {
			if (cond.getAsBoolean()) {
				return true;
			}
			step(50);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return cond.getAsBoolean();
	}

	/** All entities of a type in the current scene, its child scene and the HUD. */
	public <T> List<T> find(Class<T> type) {
		List<T> out = new ArrayList<T>();
		Scene s = scene();
		// Walks down the chain of child scenes.
		for (; s != null; s = s.getChildScene()) {
			collect(s, type, out);
		}
		Camera cam = activity.getEngine().getCamera();
		if (cam.hasHUD()) {
			collect(cam.getHUD(), type, out);
		}
		return out;
	}

	private static <T> void collect(IEntity e, Class<T> type, List<T> out) {
		// Subclasses count too; the order is depth-first, parents before children.
		if (type.isInstance(e)) {
			out.add(type.cast(e));
		}
		for (int i = 0; i < e.getChildCount(); i++) {
			collect(e.getChildByIndex(i), type, out);
		}
	}

	public BaseButton button(int id) {
		for (BaseButton b : find(BaseButton.class)) {
			if (b.getId() == id) {
				return b;
			}
		}
		throw new AssertionError("no button " + id + " in " + scene());
	}

	/** The texts showing now, in the scene, its child scene and the HUD. */
	public List<String> texts() {
		List<String> out = new ArrayList<String>();
		for (Text t : find(Text.class)) {
			out.add(t.getText().toString());
		}
		return out;
	}

	public boolean showsText(String part) {
		for (String s : texts()) {
			if (s.contains(part)) {
				return true;
			}
		}
		return false;
	}

	public void tap(int buttonId) {
		tap(button(buttonId));
	}

	/** A finger down and up on the render view over the entity's centre, then a few frames. */
	public void tap(RectangularShape e) {
		// Starts at the centre in the entity's own coordinates and adds each parent's position up
		// to the scene, which holds only when no parent is scaled or rotated.
		float x = e.getWidth() / 2, y = e.getHeight() / 2;
		for (IEntity p = e; p != null && !(p instanceof Scene); p = p.getParent()) {
			x += p.getX();
			y += p.getY();
		}
		Camera cam = activity.getEngine().getCamera();
		// Scene to surface pixels. For example, a camera 800 wide over a 1600-pixel surface puts x
		// 100 at 200 px from the surface's left edge.
		float px = cam.getSurfaceX() + (x - cam.getXMin()) * cam.getSurfaceWidth() / cam.getWidth();
		float py = cam.getSurfaceY() + (y - cam.getYMin()) * cam.getSurfaceHeight() / cam.getHeight();
		View view = activity.findViewById(R.id.rendersurfaceview);
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, px, py, 0));
		// The finger lifts 50 ms later at the same point.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, px, py, 0));
		// Gives the engine frames to handle the touch and its event.
		step(150);
	}

	public void back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		step(150);
	}
}
