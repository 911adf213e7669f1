/*
 * Tests RaceTimer against the system clock, so the checks sleep and use lower bounds and gaps
 * rather than exact milliseconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RaceTimerTest {

    private final RaceTimer timer = new RaceTimer(170);

    @Test
    public void pausedTimeDoesNotCount() throws Exception {
        timer.start();
        Thread.sleep(20);
        timer.pause();
        long elapsed = timer.getElapsedMillis();
        assertTrue(elapsed >= 20);
        assertTrue(timer.isPaused() && !timer.isRunning());
        Thread.sleep(200);
        // A tick while paused only moves lastTick, so the 200 ms sleep adds nothing.
        timer.tick();
        assertEquals(elapsed, timer.getElapsedMillis());
        timer.resume();
        assertTrue(timer.isRunning() && !timer.isPaused());
        // resume resets lastTick, so the paused 200 ms stays out of this tick.
        timer.tick();
        assertTrue(timer.getElapsedMillis() - elapsed < 200);
        timer.stop();
        assertFalse(timer.isRunning() || timer.isPaused());
    }

    @Test
    public void aPenaltyCountsAgainstTheLimit() {
        assertEquals(170000, timer.getLimitMillis());
        timer.start();
        // 5000 ms of penalty reads as 5 whole seconds when no time has been run.
        timer.addPenalty(5000);
        assertEquals(5, timer.getElapsedSeconds());
        timer.reset();
        assertEquals(0, timer.getElapsedMillis());
    }
}
