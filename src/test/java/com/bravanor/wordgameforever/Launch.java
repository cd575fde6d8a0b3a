package com.bravanor.wordgameforever;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bravanor.andengine.GameManager;
import com.bravanor.wordgameforever.game.GameScene;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric, its host here: the activity goes through create, start and
 * resume as on a device, and the main looper's clock runs until the first game scene is current,
 * then a few seconds of play time more. Run: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// Copies log output to the console so the run can be followed.
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(GameActivity.class).setup();
		// At most 600 rounds of 50 ms, so 30 s of looper time, before the last 3 s of play.
		for (int i = 0; i < 600 && !(GameManager.getInst().getScene() instanceof GameScene); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// Gives real time to threads the looper's clock does not drive.
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}
}
