/**
 * The race clock: counts the milliseconds run while it is not paused, plus any penalties,
 * against a limit.
 */
public class RaceTimer {

    private long limitMillis;

    private long elapsedMillis;

    private long lastTick;

    private boolean running;

    private boolean paused;

    public RaceTimer(int seconds) {
        limitMillis = seconds * 1000L;
    }

    public void start() {
        elapsedMillis = 0;
        lastTick = System.currentTimeMillis();
        running = true;
        paused = false;
    }

    /**
     * Adds the time since the last tick while running.
     */
    public void tick() {
        long now = System.currentTimeMillis();
        if (running) {
            elapsedMillis += now - lastTick;
        }
        lastTick = now;
    }

    public void pause() {
        tick();
        running = false;
        paused = true;
    }

    public void resume() {
        lastTick = System.currentTimeMillis();
        running = true;
        paused = false;
    }

    public void stop() {
        tick();
        running = false;
        paused = false;
    }

    public void reset() {
        elapsedMillis = 0;
        lastTick = System.currentTimeMillis();
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isPaused() {
        return paused;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public int getElapsedSeconds() {
        return (int) (elapsedMillis / 1000);
    }

    public long getLimitMillis() {
        return limitMillis;
    }

    /**
     * A penalty counts as time run.
     */
    public void addPenalty(int millis) {
        elapsedMillis += millis;
    }
}
