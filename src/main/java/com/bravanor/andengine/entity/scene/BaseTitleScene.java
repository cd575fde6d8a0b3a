/*
 * Sets up a title screen: a background color, a title bar on the HUD, and helpers that add loading
 * or error text and a sign-in button. Pressing the button removes it, starts sign-in and runs
 * `WaitForPlayConection` on a new thread. That thread polls the connecting state, then either
 * restores the button on the update thread or calls `onPlaySignin`. `showFirstInterstitial` counts
 * title openings in persisted options and requests an interstitial from the third opening on.
 */
package com.bravanor.andengine.entity.scene;

import com.bravanor.andengine.AssetManager;
import com.bravanor.andengine.GameManager;
import com.bravanor.andengine.R;
import com.bravanor.andengine.constants.LAF;
import com.bravanor.andengine.entity.EntityHelper;
import com.bravanor.andengine.entity.ui.Button;
import com.bravanor.andengine.util.DifferedEvent;
import com.bravanor.andengine.util.Options;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.engine.camera.hud.HUD;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;

public class BaseTitleScene extends BaseScene {

    // == constants ===============================================================

    public enum TitleMode {
        Loading, LoadError, Menu, CustomError
    }

    static final int EVT_LOGIN = 1001;

    /**
     * Options key under which the count of title openings is stored.
     */
    private static final String TRACK_FIRST_INTER_KEY = "lnhforint";

    // == variables ===============================================================

    Text playHint;
    Button playLoginButton;

    /**
     * Static, so the animated hint appears with only the first login button attached in the
     * process, across all title scene instances.
     */
    private static boolean showPlayLoginHint = true;

    // == entity constructor =========================================================

    public BaseTitleScene(float[] bgColor) {
        this(bgColor, LAF.mInt(65));
    }

    public BaseTitleScene(float[] bgColor, int copyXOffset) {
        this(bgColor, copyXOffset, 0);
    }

    public BaseTitleScene(float[] bgColor, int copyXOffset, int titleXOffset) {
        // Default title stretch of 1.19 by 1.35, not the 1.5 by 1.5 that the shorter
        // `attachToHUDStdTitleBar` overload uses.
        this(bgColor, copyXOffset, titleXOffset, 1.19f, 1.35f);
    }

    public BaseTitleScene(float[] bgColor, int copyXOffset, int titleXOffset, float titleXScale, float titleYScale) {

        this.setBackground(new Background(bgColor[0], bgColor[1], bgColor[2]));

        hud = new HUD();
        GameManager.getInst().setHUD(hud);

        // Needs `hud` assigned just above, since the title bar is attached to it.
        attachToHUDStdTitleBar(copyXOffset, titleXOffset, 0, titleXScale, titleYScale);

        setOnAreaTouchListener(this);
    }

    /**
     * Static guard, so the counting and the ad request run only once per process.
     */
    static boolean shownFirstInterstitial;

    public void showFirstInterstitial() {
        if (!shownFirstInterstitial) {
            shownFirstInterstitial = true;

            // The count survives restarts through `Options.save`; openings 1 and 2 show nothing,
            // and opening 3 passes `openCount > 2`, unless a sign-in is still connecting.
            long openCount = Options.getInst().getOptionAsLong(TRACK_FIRST_INTER_KEY, 0);
            ++openCount;

            Options.getInst().setOption(TRACK_FIRST_INTER_KEY, "" + openCount);
            Options.getInst().save();

            if (openCount > 2 && !GameManager.getInst().isPlayConnecting()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        GameManager.getInst().getActivity().showInterstitialIfApplicable(true);
                    }
                }).start();
            }
        }
    }

    protected void attachPlayLoginButton() {
        // Returns early if the button is already on screen, so it is never attached twice.
        if (playLoginButton != null && playLoginButton.hasParent())
            return;

        float h = LAF.BUTTON_HEIGHT * 1.75f;
        // Places the button's top so its bottom edge sits one padding above the screen bottom.
        float bs = GameManager.getInst().getCameraHeight() - (h) - LAF.PAD_Y;

        playLoginButton = new Button(EVT_LOGIN, this, LAF.PAD_X, bs,
                LAF.mFloat(178.0f),
                h,
                AssetManager.getInst().getFont("gui_std"),
                GameManager.getInst().getStringResource(R.string.title_signin),
                LAF.PAD_X,
                LAF.PAD_Y + LAF.mInt(3));

        playLoginButton.setButtonColor(LAF.PLAY_COLOR);
        playLoginButton.setAlpha(0.66f);
        playLoginButton.setTextColor(1.0f, 1.0f, 1.0f);

        attachChild(playLoginButton);

        if (showPlayLoginHint) {
            // The flag is cleared at once, so a button attached again later never gets the hint.
            showPlayLoginHint = false;

            playHint = new Text(playLoginButton.getX() - LAF.mInt(10),
                    playLoginButton.getY() + LAF.mInt(2),
                    AssetManager.getInst().getFont("gui_std"),
                    "Track Scores & Achievements",
                    "Track Scores & Achievements".length(),
                    GameManager.getInst().getVertexBufferObjectManager());
            // Standard alpha blending so the hint text blends over the background.
            playHint.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
            playHint.setColor(LAF.TEXT_REL_COLOR[0], LAF.TEXT_REL_COLOR[1], LAF.TEXT_REL_COLOR[2]);

            playHint.setRotation(22.0f);
            playHint.setScale(1.05f);
            // Pulses the hint forever, growing from 1.05 to 1.1 in one second and shrinking back
            // in the next.
            playHint.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(
                    new ScaleModifier(1, 1.05f, 1.1f),
                    new ScaleModifier(1, 1.1f, 1.05f))));

            attachChild(playHint);
        }
    }

    protected void detachPlayLoginButton() {
        // Each detach checks `hasParent`, so calling this while the button or hint is already off
        // screen does nothing.
        if (playLoginButton != null && playLoginButton.hasParent())
            detachChild(playLoginButton);

        if (playHint != null && playHint.hasParent()) {
            detachChild(playHint);
        }
    }

    protected void attachLoadError() {

        Text t = EntityHelper.newText(2, GameManager.getInst().getCameraHeight() * 0.33f,
                "gui_std",
                LAF.TEXT_COLOR,
                R.string.loadError_desc);

        attachChild(t);
    }

    protected void attachLoadingMessage() {

        Text t = EntityHelper.newText(0,
                GameManager.getInst().getCameraHeight() * 0.46f,
                "gui_menu",
                LAF.MENU_COLOR,
                R.string.title_loading);
        GameManager.getInst().centerShapeInScene(t);

        attachChild(t);

    }

    protected void attachToHUDStdTitleBar() {
        attachToHUDStdTitleBar(0, 0, 0);
    }

    protected void attachToHUDStdTitleBar(int copyXOffset, int titleXOffset, int copyYOffset) {
        attachToHUDStdTitleBar(copyXOffset, titleXOffset, copyYOffset, 1.5f, 1.5f);
    }

    /**
     * Everything goes onto `hud`, so the HUD must be created before this is called.
     */
    protected void attachToHUDStdTitleBar(int copyXOffset, int titleXOffset, int copyYOffset, float titleXScale, float titleYScale) {

        Rectangle rect = getShade(LAF.mFloat(38), 1.84f);
        hud.attachChild(rect);

        Text aText = EntityHelper.newText(LAF.PAD_X + titleXOffset,
                LAF.mFloat(68),
                "gui_title", LAF.TITLE_COLOR, R.string.app_name);

        aText.setScaleCenterX(0.0f);
        aText.setScaleX(titleXScale);
        aText.setScaleY(titleYScale);
        hud.attachChild(aText);

        aText = new Text(LAF.PAD_X + copyXOffset,
                LAF.mFloat(128) + copyYOffset,
                AssetManager.getInst().getFont("gui_std"),
                GameManager.getInst().getStringResource(R.string.title_copy),
                getVBOMan());
        aText.setColor(LAF.COPY_COLOR[0], LAF.COPY_COLOR[1], LAF.COPY_COLOR[2]);
        hud.attachChild(aText);

        // The version label is shrunk to 80% and right-aligned 10 units from the screen edge.
        String ver = "v" + GameManager.getInst().getVersionName();
        aText = new Text(LAF.mFloat(-1f),
                LAF.mFloat(4),
                AssetManager.getInst().getFont("gui_std"),
                ver,
                getVBOMan());
        aText.setColor(LAF.COPY_COLOR[0], LAF.COPY_COLOR[1], LAF.COPY_COLOR[2]);
        aText.setScale(0.8f);
        GameManager.getInst().rightAlignShapeInScene(aText, LAF.mFloat(10f));
        hud.attachChild(aText);

        // `isProBuild` returns a nullable Boolean; the null test comes before unboxing to avoid a
        // NullPointerException.
        if (GameManager.getInst().isProBuild() != null && GameManager.getInst().isProBuild()) {
            aText = new Text(LAF.mFloat(392),
                    LAF.mFloat(38),
                    AssetManager
                            .getInst().getFont("gui_title"),
                    "Pro",
                    getVBOMan());
            aText.setColor(LAF.TEXT_REL_COLOR[0], LAF.TEXT_REL_COLOR[1], LAF.TEXT_REL_COLOR[2]);
            aText.setScale(1.1f, 1.0f);
            hud.attachChild(aText);
        }
    }

    // == logic ======================================================================

    @Override
    protected boolean manageDifferedEvent(DifferedEvent event) {
        // Only the login event is handled; every other id returns false without calling the
        // superclass.
        switch (event.getId()) {
            case EVT_LOGIN:
                detachPlayLoginButton();
                GameManager.getInst().playSignIn();
                // A 500 ms head start before polling; if connecting were not yet reported, the
                // loop below would end at once and the button would return.
                new Thread(new WaitForPlayConection(500)).start();
                return true;
        }

        return false;
    }

    /**
     * Empty hook; it runs on the polling thread, not the update thread.
     */
    protected void onPlaySignin() {

    }

    /**
     * Waits for a sign-in attempt to finish connecting, then reacts to the outcome.
     */
    public class WaitForPlayConection implements Runnable {
        int initWait = 0;

        public WaitForPlayConection(int initWait) {
            this.initWait = initWait;
        }

        public WaitForPlayConection() {
            this(0);
        }

        @Override
        public void run() {

            // Values of 0 or 1 skip the initial sleep.
            if (initWait > 1)
                try {
                    Thread.sleep(initWait);
                } catch (InterruptedException e) {

                }

            // poll while connecting, giving up after about two minutes
            int watchdog = 362;
            // At most 362 polls of 330 ms, about 119.5 seconds; an interrupt only cuts one sleep
            // short.
            while (GameManager.getInst().isPlayConnecting() && watchdog > 0) {
                try {
                    Thread.sleep(330);
                } catch (InterruptedException e) {

                }

                --watchdog;
            }

            // A timeout with no sign in also lands here and restores the button, on the update
            // thread, as the scene's children may change only there.
            if (!GameManager.getInst().isPlaySignedIn())
                GameManager.getInst().getActivity().getEngine().runOnUpdateThread(new Runnable() {
                    @Override
                    public void run() {
                        attachPlayLoginButton();
                    }
                });
            else
                onPlaySignin();
        }

    }

}
