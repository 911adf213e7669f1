/*
 * Unit tests of RaceState with no emulator: the steering limits, the power range and drag, the
 * length of each animation, and recovery while stopped. JUnit makes a new instance for each test
 * method, so each test starts with its own skier.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceStateTest {

    private final RaceState skier = new RaceState(16, 128, 128);

    @Test
    public void steeringKeepsTheTiltAndTheSkierWithinTheirLimits() {
        // Twenty steps left are expected to reach the left limit: tilt 2300, pose 2 and a centre
        // of 12.
        for (int i = 0; i < 20; i++) {
            skier.balanceLeft(300);
            skier.updateX();
        }
        assertEquals(2300, skier.getTilt());
        assertEquals(2, skier.getPoseIndex());
        assertEquals(12, skier.getCenterOfObject());
        // Forty steps right cross the middle and stop at the mirrored edge, 128 - 12, with tilt
        // 1300 and pose 4.
        for (int i = 0; i < 40; i++) {
            skier.balanceRight(300);
            skier.updateX();
        }
        assertEquals(1300, skier.getTilt());
        assertEquals(4, skier.getPoseIndex());
        assertEquals(128 - 12, skier.getCenterOfObject());
    }

    @Test
    public void powerIsClampedAndSlowedByAThird() {
        skier.setPower(100);
        assertEquals(7, skier.getPowerLevel());
        skier.setPower(-5);
        assertEquals(0, skier.getPowerLevel());
        skier.setPower(30);
        skier.applyDrag();
        assertEquals(2, skier.getPowerLevel());
    }

    @Test
    public void eachAnimationRunsItsFramesThenReturnsToRunning() {
        assertAnimation(RaceState.STATE_JUMPING, 18);
        assertAnimation(RaceState.STATE_SPRINT, 13);
        assertAnimation(RaceState.STATE_RESET, 12);
    }

    /**
     * Each begin call starts its animation, a second begin must not replace it, then calls - 1
     * advances keep the state and the next one returns to running: 18 calls for a jump, 13 for a
     * sprint, 12 for a spin.
     */
    private void assertAnimation(byte state, int calls) {
        if (state == RaceState.STATE_JUMPING) {
            skier.beginJump();
        } else if (state == RaceState.STATE_SPRINT) {
            skier.beginBoost();
        } else {
            skier.beginSpin();
        }
        // A running animation is never replaced.
        skier.beginJump();
        for (int i = 1; i < calls; i++) {
            skier.advanceAnimation();
            assertEquals(state, skier.getState());
        }
        skier.advanceAnimation();
        assertEquals(RaceState.STATE_RUNNING, skier.getState());
    }

    @Test
    public void aStoppedSkierGainsNoPowerUntilResumed() {
        // After reset the skier is stopped, and recovery is expected to add no power until resume
        // is called.
        skier.reset();
        for (int i = 0; i < 20; i++) {
            skier.applyRecovery();
        }
        assertEquals(0, skier.getPowerLevel());
        skier.resume();
        for (int i = 0; i < 20; i++) {
            skier.applyRecovery();
        }
        assertTrue(skier.getPowerLevel() > 0);
    }
}
