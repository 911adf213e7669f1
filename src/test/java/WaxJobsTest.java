/*
 * Each test starts its own emulated game through Phone at the point it needs, steps it frame by
 * frame, and checks the texts, red highlighted texts and images Phone recorded along with Wax's
 * fields. Frame counts are how long the tests expect each screen to last. To reach a spot on the
 * track a test writes currentSegment, scrollOffset and the skier's position directly, and clock
 * checks sleep because RaceTimer reads the system time.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job the game offers its player, run from the game's own MIDlet.
 */
public class WaxJobsTest {

    @Test
    public void startLoadsTheImagesASliceAFrameThenShowsTheTitle() throws Exception {
        Phone phone = Phone.start();
        int firstBar = -1;
        int frames = 0;
        // Each frame is one loader slice; the first bar width is kept to show the bar grows, and
        // more than 12 frames shows the images are not all loaded at once.
        while (phone.frame().texts.contains("WAXING BOARD...")) {
            firstBar = firstBar < 0 ? phone.lastFillWidth : firstBar;
            frames++;
        }
        assertTrue(frames > 12);
        assertTrue(phone.lastFillWidth > firstBar);
        assertEquals(12, phone.wax.tileImages.length);
        assertEquals(16, phone.wax.tileImages[0].length);
        assertNotNull(phone.wax.clockDisplay);
        assertTrue(phone.frame().redTexts.contains("WAX"));
    }

    @Test
    public void titleOpensTheMenu() throws Exception {
        Phone phone = Phone.atMenu();
        assertTrue(phone.redTexts.contains("START"));
        assertTrue(phone.texts.contains("CREDITS"));
        assertTrue(phone.texts.contains("HELP"));
        assertTrue(phone.texts.contains("QUIT"));
    }

    @Test
    public void menuMovesTheHighlightAndFallsBackToTheTitle() throws Exception {
        Phone phone = Phone.atMenu();
        // The highlight order is START, CREDITS, HELP, QUIT: DOWN from START gives CREDITS, and
        // two UPs go back through START and wrap to QUIT.
        phone.press(Canvas.DOWN);
        assertEquals("[CREDITS]", phone.frame().redTexts.toString());
        phone.press(Canvas.UP);
        phone.press(Canvas.UP);
        assertEquals("[QUIT]", phone.frame().redTexts.toString());
        // With no key pressed for 600 frames the menu falls back to the title.
        assertTrue(phone.frames(600).redTexts.contains("WAX"));
    }

    @Test
    public void raceBuildsTheLevelsTrackAndRunsByTheKeys() throws Exception {
        Phone phone = Phone.racing();
        Wax wax = phone.wax;
        assertEquals(TrackBuilderTest.layout(0), TrackBuilderTest.layout(wax.track));
        assertEquals(phone.digits(1, 7, 0), phone.lastImages(3));
        // Eighty frames with DOWN held bring power to level 7, the top level seen in
        // RaceStateTest.
        phone.hold(Canvas.DOWN);
        phone.frames(80).release(Canvas.DOWN);
        assertEquals(7, wax.skier.getPowerLevel());
        int offset = wax.scrollOffset;
        int scrolled = phone.frame().wax.scrollOffset;
        // Past -128 the next segment starts at minus the power.
        assertTrue(scrolled == offset - 7 || offset - 7 < -128 && scrolled == -7);
        int x = wax.skier.getCenterOfObject();
        phone.hold(Canvas.RIGHT);
        phone.frames(4).release(Canvas.RIGHT);
        assertTrue(wax.skier.getCenterOfObject() > x);
        x = wax.skier.getCenterOfObject();
        phone.hold(Canvas.LEFT);
        phone.frames(8).release(Canvas.LEFT);
        assertTrue(wax.skier.getCenterOfObject() < x);
        // UP slows the skier: three frames take power from level 7 to below 4.
        phone.hold(Canvas.UP);
        phone.frames(3).release(Canvas.UP);
        assertTrue(wax.skier.getPowerLevel() < 4);
    }

    @Test
    public void gatesScoreOrCostFiveSeconds() throws Exception {
        Phone phone = Phone.racing();
        Wax wax = phone.wax;
        phone.hold(Canvas.DOWN);
        // The first gate counts once the offset drops below -30 on segment 0, and it gives 100
        // points.
        while (wax.scrollOffset > -30) {
            phone.frame();
        }
        assertEquals(100, wax.score);
        assertEquals(0, wax.flagsMissed);
        long elapsed = wax.timer.getElapsedMillis();
        // The test expects x 100 to lie outside the next gate; the loop waits for a later segment
        // at the same offset, sleeping 1 ms per frame so the clock moves.
        wax.skier.setX(100);
        boolean shown = false;
        while (wax.currentSegment == 0 || wax.scrollOffset > -30) {
            Thread.sleep(1);
            shown |= phone.frame().texts.contains("MISSED FLAG !!") && phone.texts.contains("LOSE 5 SECONDS");
        }
        assertTrue(shown);
        assertEquals(1, wax.flagsMissed);
        assertEquals(150, wax.score);
        // The gap is the 5000 ms penalty plus the real time the frames took, which the test
        // expects to stay under a second.
        assertTrue(wax.timer.getElapsedMillis() - elapsed >= 5000);
        assertTrue(wax.timer.getElapsedMillis() - elapsed < 6000);
    }

    @Test
    public void obstaclesCrashSprintOrJump() throws Exception {
        Phone phone = Phone.racing();
        RaceState skier = phone.wax.skier;
        headFor(phone, 4);
        while (!phone.frame().wax.crashed) {
        }
        // The crash drops power to 0 and lasts 40 frames, counting the one that set it; the skier
        // then returns with tilt 1800.
        assertEquals(0, skier.getPowerLevel());
        phone.frames(39);
        assertTrue(phone.wax.crashed);
        phone.frame();
        assertFalse(phone.wax.crashed);
        assertEquals(1800, skier.getTilt());
        // Empty track slots draw the same image off screen, so the skier adds one to their count.
        List<Integer> drawn = new ArrayList<Integer>();
        // Over the next 20 frames the skier stays stopped and its pose image is counted once more
        // in 5 of them, so it is drawn in a quarter of the frames; the 21st frame ends the stop.
        for (int i = 0; i < 20; i++) {
            assertTrue(skier.isStopped());
            drawn.add(Collections.frequency(phone.frame().images, phone.wax.tileImages[0][skier.getPoseIndex()]));
        }
        assertEquals(5, Collections.frequency(drawn, Collections.min(drawn) + 1));
        assertEquals(15, Collections.frequency(drawn, Collections.min(drawn)));
        assertFalse(phone.frame().wax.skier.isStopped());

        // An object of layer 8 starts a jump, and with FIRE held a layer 4 object is passed for 30
        // frames without a crash; a fresh race then shows layer 6 starts a sprint.
        headFor(phone, 8);
        assertEquals(RaceState.STATE_JUMPING, phone.frame().wax.skier.getState());
        phone.hold(Canvas.FIRE);
        headFor(phone, 4);
        phone.frames(30);
        assertFalse(phone.wax.crashed);

        phone = Phone.racing();
        headFor(phone, 6);
        assertEquals(RaceState.STATE_SPRINT, phone.frame().wax.skier.getState());
    }

    @Test
    public void pauseStopsTheClockAndAsksToQuit() throws Exception {
        Phone phone = Phone.racing();
        RaceTimer timer = phone.wax.timer;
        // GAME_B pauses with YES highlighted, and the clock must not move through 50 ms and three
        // frames while paused.
        phone.press(Canvas.GAME_B);
        assertTrue(phone.frame().texts.contains("QUIT GAME"));
        assertEquals("[QUIT GAME, YES]", phone.redTexts.toString());
        long elapsed = timer.getElapsedMillis();
        Thread.sleep(50);
        phone.frames(3);
        assertEquals(elapsed, timer.getElapsedMillis());
        // Choosing NO resumes the race, and after 50 ms the clock has moved at least that far.
        phone.press(Canvas.DOWN);
        assertEquals("[QUIT GAME, NO]", phone.frame().redTexts.toString());
        phone.press(Canvas.FIRE);
        phone.frame();
        Thread.sleep(50);
        assertEquals(phone.digits(1, 7, 0), phone.frame().lastImages(3));
        assertTrue(timer.getElapsedMillis() >= elapsed + 50);
        phone.press(Canvas.GAME_B);
        phone.press(Canvas.UP);
        phone.wax.skier.setPower(72);
        phone.wax.currentSegment = 45;
        phone.press(Canvas.FIRE);
        // The track must not run on to the level summary behind the menu.
        assertTrue(phone.frames(30).redTexts.contains("START"));
    }

    @Test
    public void levelCompleteCountsUpThenStartsTheNextLevel() throws Exception {
        Phone phone = Phone.racing();
        Wax wax = phone.wax;
        TrackBuilder track = wax.track;
        phone.hold(Canvas.DOWN);
        // Holding DOWN runs the whole track until the summary's first line, the count of layer 2
        // and 3 flags, appears.
        while (!phone.frame().texts.contains("TOTAL FLAGS " + (track.countTiles((short) 2) + track.countTiles((short) 3)))) {
        }
        phone.release(Canvas.DOWN);
        // The summary lines follow 5, 5 and 15 frames apart, and 34 frames later the level 1 track
        // is built and its clock shows 160.
        assertTrue(phone.frames(5).texts.contains("FLAGS MISSED " + wax.flagsMissed));
        assertTrue(phone.frames(5).texts.contains("TOTAL SCORE " + wax.score));
        assertTrue(phone.frames(15).texts.contains("LEVEL COMPLETE"));
        phone.frames(34);
        assertEquals(1, wax.levelNumber);
        assertEquals(TrackBuilderTest.layout(1), TrackBuilderTest.layout(wax.track));
        assertEquals(phone.digits(1, 6, 0), phone.frame().lastImages(3));
    }

    @Test
    public void outOfTimeEndsInGameOverThenTheTitle() throws Exception {
        Phone phone = Phone.racing();
        // 170001 ms is 1 ms over the 170000 limit; OUT OF TIME is expected on the second frame
        // after it.
        phone.wax.timer.addPenalty(170001);
        phone.frame();
        assertTrue(phone.frame().redTexts.contains("OUT OF TIME"));
        // Game over runs 131 frames to TRY AGAIN, 35 more to a screen whose first image is layer
        // 1's, and 201 more to the title; two FIREs then start a new race at 170.
        phone.frames(100);
        assertTrue(phone.frames(31).redTexts.contains("TRY AGAIN....."));
        phone.frames(34);
        assertEquals(phone.wax.tileImages[1][0], phone.frame().images.get(0));
        assertTrue(phone.frames(201).redTexts.contains("WAX"));
        phone.press(Canvas.FIRE);
        phone.frame().press(Canvas.FIRE);
        assertEquals(phone.digits(1, 7, 0), phone.frame().lastImages(3));
    }

    @Test
    public void helpTurnsThreePagesThenGoesBackToTheMenu() throws Exception {
        Phone phone = Phone.atMenu();
        // Two UPs from START wrap to QUIT and then HELP; GAME_A and FIRE each turn a page, and
        // FIRE on the third page goes back to the menu with HELP highlighted.
        phone.press(Canvas.UP);
        phone.press(Canvas.UP);
        phone.press(Canvas.FIRE);
        assertTrue(phone.frame().texts.contains("RACE DOWN THE"));
        phone.press(Canvas.GAME_A);
        assertTrue(phone.frame().texts.contains("Up or 2 - SLOW DOWN"));
        phone.press(Canvas.FIRE);
        assertTrue(phone.frame().texts.contains("JUMP"));
        phone.press(Canvas.FIRE);
        assertTrue(phone.frame().redTexts.contains("HELP"));
    }

    @Test
    public void creditsShowTheLogoThenGoBackToTheMenu() throws Exception {
        Phone phone = Phone.atMenu();
        // The logo is frame 0 of layer 10, and after 102 frames the credits go back to the menu.
        phone.press(Canvas.DOWN);
        phone.press(Canvas.FIRE);
        assertTrue(phone.frame().texts.contains("DEVELOPED"));
        assertTrue(phone.images.contains(phone.wax.tileImages[10][0]));
        assertTrue(phone.frames(102).texts.contains("CREDITS"));
    }

    @Test
    public void quitAsksThenEndsTheProgram() throws Exception {
        Phone phone = Phone.atMenu();
        // UP highlights QUIT, which asks with YES first; NO goes back to the menu, and a second
        // ask answered YES ends the MIDlet, so MIDletBridge no longer holds its context.
        phone.press(Canvas.UP);
        phone.press(Canvas.FIRE);
        assertEquals("[QUIT GAME, YES]", phone.frame().redTexts.toString());
        phone.press(Canvas.DOWN);
        phone.press(Canvas.FIRE);
        assertTrue(phone.frame().redTexts.contains("QUIT"));
        phone.press(Canvas.FIRE);
        phone.press(Canvas.UP);
        phone.press(Canvas.FIRE);
        assertNull(MIDletBridge.getMIDletContext(phone.midlet));
    }

    /** Puts the skier at full speed just above the first object of the layer on the track. */
    private static void headFor(Phone phone, int layer) {
        Wax wax = phone.wax;
        for (int row = 0; row < 45; row++) {
            for (Flag flag : wax.track.getRow(row)) {
                // The x range leaves out objects parked at -100, as in TrackBuilderTest's first
                // row; only rows before 45 are searched, and if nothing matches the game is left
                // as it was.
                if (flag.getLayer() == layer && flag.getX() >= 0 && flag.getX() <= 104) {
                    wax.currentSegment = row;
                    // The offset is 40 minus the object's y, so one at y 166 gives -126; power 72
                    // is clamped to level 7.
                    wax.scrollOffset = 40 - flag.getY();
                    wax.skier.setX(flag.getX());
                    wax.skier.setPower(72);
                    return;
                }
            }
        }
    }
}
