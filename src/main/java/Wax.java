/*
 * Runs a downhill racing game as a frame-driven state machine kept in the byte field state. init
 * measures the canvas, queues images with the loader and starts a thread whose run() loop aims at
 * 33 ms per frame: it asks for a repaint, calls updateState to turn held keys into skier movement,
 * then waits for the paint to finish. paint dispatches on state, and its draw methods also count
 * frames and switch state, so most screens end themselves and a change shows on the next frame.
 * keyPressed and keyReleased keep the keysDown table that both paths read, and they handle menu,
 * help, pause and quit choices. resetLevel must run before play, since it creates the timer and
 * track that drawing and pausing use.
 */
import com.cheekygroup.J2ME.CheekyMIDlet;
import com.cheekygroup.J2ME.DigitDisplay;
import com.cheekygroup.J2ME.GameJ2ME;
import com.cheekygroup.J2MEShared.ckyLoader;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Serves the host as its GameJ2ME for drawing and key input, and as the Runnable that its own
 * thread runs. commandAction is empty, so commands have no effect.
 */
public class Wax implements CommandListener , Runnable, GameJ2ME
{
/**
 * Images indexed as [group][frame], cast from the loader's media once loading completes. The code
 * indexes groups in the order queueImages adds them: 0 for player poses, 1 for the game-over
 * backdrop, 2 and 3 for the left and right flags, 4 to 8 for the obstacles named in
 * handleTileEvent, 9 for lift cars, 10 for the credits logo and 11 for the clock digits.
 */
public Image[][] tileImages;

    /**
     * The seed is fixed at 200, so random() yields the same sequence on every run.
     */
    Random rng = new Random(200);
    int gridColumns;
    int gridRows;
    int gridDepth;

    int pendingState = 0;


    private static final byte STATE_SPARE_10 = 10;

    private static final byte STATE_SPARE_11 = 11;
    /**
     * Exactly one of the four menu flags is true. init selects START, and UP or DOWN in keyPressed
     * moves the mark through the on-screen order START, CREDITS, HELP, QUIT, wrapping at both
     * ends.
     */
    private boolean menuStartSelected;
    private boolean menuCreditsSelected;
    private boolean menuHelpSelected;
    private boolean menuQuitSelected;
    /**
     * YES and NO flags shared by the quit and pause prompts. keyPressed flips both together, so
     * exactly one stays set, and a prompt reopens on the last choice made.
     */
    private boolean quitYesSelected;
    private boolean quitNoSelected;
    /**
     * Help page, 0 to 2. FIRE or GAME_A advances it, and from page 2 it goes back to 0 and returns
     * to the menu.
     */
    private byte helpPage;
    protected MIDlet midlet;
    protected Canvas canvas;
    protected boolean running;
    protected Thread gameThread;
    protected boolean painting;
    /**
     * While true, run() skips update and repaint for that frame but still sleeps, so the loop
     * idles at the frame rate.
     */
    protected boolean suspended;
    protected boolean inputLocked;
    /**
     * Read from the canvas in init. Several screens still draw into a fixed 128 by 128 area
     * whatever these values are.
     */
    protected int screenWidth;
    protected int screenHeight;
    protected int centerX;
    protected int centerY;
    protected Form form;
    protected Command okCommand;
    protected Command cancelCommand;
    protected Command helpCommand;
    /**
     * Held state per game action code, 1024 entries. keyPressed sets and keyReleased clears the
     * entry for getGameAction(keyCode), and updateState and the menu logic read it, so an action
     * counts for as long as its key stays down.
     */
    private boolean[] keysDown ;

    /**
     * Rows of Flag objects for each track segment. resetLevel rebuilds it for the current level.
     */
    TrackBuilder track;
    /**
     * Player position, power and motion state. init and resetLevel each create a new one with the
     * same arguments.
     */
    RaceState skier;
    /**
     * Created only in resetLevel, so pause, drawGame, drawClock and the summary need START to have
     * been chosen at least once.
     */
    RaceTimer timer;
    /**
     * Draws the remaining seconds. It is built from image group 11 when loading completes.
     */
    DigitDisplay clockDisplay;

    /**
     * Values for state. paint and keyPressed both switch on these, and several draw methods set
     * state themselves.
     */
    private static final byte STATE_GAME = 0;
    private static final byte STATE_GAMEOVER = 1;
    private static final byte STATE_RESULTS = 2;
    private static final byte STATE_TITLE = 3;


    private static final byte STATE_WRECKED = 4;
    private static final byte STATE_TIMEOUT = 5;
    private static final byte STATE_LOADING = 6;
    private static final byte STATE_CREDITS = 7;
    private static final byte STATE_HELP = 8;
    private static final byte STATE_EMPTY = 9;
    private static final byte STATE_COMPLETE = 10;
    private static final byte STATE_LEVEL_SUMMARY = 11;
    private static final byte STATE_QUIT_CONFIRM = 12;
    private static final byte STATE_MENU = 13;
    private static final byte STATE_PAUSED = 14;
    private static final byte STATE_STAGE = 15;


    /**
     * Starts in the loading state, so the first paints drive the image loader.
     */
    private byte state = STATE_LOADING;


    private int spareCounter;
    private String[] textLabels;

    /**
     * Unselected menu items use dimColor. Selected items and most other text use highlightColor.
     */
    int dimColor = 0xBBBBBB;
    int highlightColor = 0xFF0000;

    ckyLoader loader;


    /**
     * Set by the overlap test in drawTile: true while the last tile tested with collision overlaps
     * the skier.
     */
    boolean insideFlag = false;
    /**
     * While true, drawMenuBackground moves the track up by the skier's power each frame. A crash
     * and the end of the track clear it, and drawTile sets it again when a tile finds no overlap.
     */
    boolean scrolling = true;
    boolean freshStart = true;
    /**
     * Raised on a missed gate. drawGame flashes the warning for 20 frames and then lowers it.
     */
    boolean missedFlagMessage = false;
    /**
     * Gate latches, one per side. Each closes when a pass is judged and reopens once the skier's
     * bottom edge is past that flag, so a pass is scored or penalised only once.
     */
    boolean gateLeftOpen = true;
    boolean gateRightOpen = true;
    /**
     * Set when the skier hits an obstacle while neither jumping nor sprinting. drawGame waits 40
     * frames, then respawnSkier clears it.
     */
    boolean crashed = false;
    boolean spareFlag = true;
    /**
     * Set while the out-of-time screen shows, so the summary that follows takes its TRY AGAIN
     * branch. init and resetLevel clear it.
     */
    boolean outOfTime = false;

    /**
     * Y of the current segment; each segment is 128 px tall. It falls from 0 past -128, and the
     * segment below is drawn at 128 + scrollOffset.
     */
    int scrollOffset = 0;
    /**
     * Index of the upper of the two segments on screen.
     */
    int currentSegment = 0;
    /**
     * Level counter that shortens the time limit and scales penalties and gate points. It rises
     * once per summary and goes back to 0 on timeout, on failure and after loading.
     */
    int levelNumber = 0;
    int segmentsCleared = 0;
    /**
     * Gates missed this level. The summary shows it, and resetLevel clears it.
     */
    int flagsMissed = 0;
    /**
     * Frame counters for timed screens and effects. Each counts up to its limit in the draw method
     * that owns it and is then set back to 0.
     */
    int gameoverFrames = 0;
    int titleTimer = 0;
    int waxLogoOffset = 0;
    int crashFrames = 0;
    int missedMessageFrames = 0;
    int outOfTimeFrames = 0;
    int summaryFrames = 0;
    /**
     * Elapsed seconds, captured on the first summary frame.
     */
    int levelTime = 0;
    /**
     * Starting value only; resetLevel replaces it with 170 - 10 × levelNumber.
     */
    int timeLimit = 180;
    int flashFrames = 0;
    /**
     * Base gate penalty passed to addPenalty, multiplied by 1 + levelNumber: 5000 on level 0,
     * 10000 on level 1.
     */
    int missedFlagMillis = 5000;
    /**
     * Base gate score, multiplied by 1 + levelNumber in drawTile.
     */
    int gatePoints = 50;
    /**
     * The row unit for centred text, screen height / 24; a 128 px screen gives 5.
     */
    int lineHeight = 0;

    /**
     * Turn rate passed to balanceLeft and balanceRight. Coasting with no turn key held uses 384
     * instead.
     */
    private static final int TURN_SPEED = 192;

    int initCount = 0;
    int resetCount = 0;
    int animTick = 0;
    /**
     * Recomputed from the clock in each drawTile call.
     */
    int wavePhase = 3;
    int bobPhase = 1;
    /**
     * X of the lift cars, starting at 200. Each drawSegment and moveLift call moves it 1 px left,
     * and it wraps from -48 to 400.
     */
    int liftX = 200;
    int cloudX = 0;
    /**
     * Set in drawTile when a gate pass counts, and consumed in the same call to add score.
     */
    boolean flagTriggered = false;
    boolean soundOn = false;
    boolean liftVisible = false;
    /**
     * Frames spent on the menu. At 600, about 20 s at 33 ms a frame, the title returns.
     */
    int menuTimer = 0;
    int creditsTimer = 0;
    int stageTimer = 0;
    /**
     * Gate points, plus 10 per elapsed second added at each summary.
     */
    int score = 0;

    /**
     * Records the key as held, then acts according to state. The branches test keysDown rather
     * than the key just pressed, so a key still held from before also counts: holding UP and
     * pressing FIRE on the menu both starts a game and moves the mark.
     */
    public void keyPressed(int keyCode)
    {
        // getGameAction gives 0 for keys with no game action, so all such keys share entry 0.
        int gameAction = canvas.getGameAction(keyCode);
        keysDown[gameAction] = true;

        switch (state) {
            case STATE_GAME:
                // GAME_B asks to pause, but pause() enters the paused screen only while the timer
                // runs.
                if (keysDown[Canvas.GAME_B]) {
                    pause();
                }
                break;

            case STATE_PAUSED:
                // The paused screen is the quit prompt drawn without its background, so it uses
                // the same YES/NO toggle.
                if (keysDown[Canvas.UP] || keysDown[Canvas.DOWN]) {
                    if (quitYesSelected) {
                        quitYesSelected = false;
                        quitNoSelected = true;
                    } else {
                        quitNoSelected = false;
                        quitYesSelected = true;
                    }
                }
                if (keysDown[Canvas.FIRE] || keysDown[Canvas.GAME_A]) {
                    if (quitYesSelected) {
                        // YES abandons the run. The level is rebuilt only when START is chosen
                        // again.
                        skier.resetPower();
                        state = STATE_MENU;
                    } else {
                        state = STATE_GAME;
                    }
                }
                break;

            case STATE_HELP:
                if (keysDown[Canvas.FIRE] || keysDown[Canvas.GAME_A]) {
                    // Each press moves on one help page. After page 2 the menu returns, with page
                    // 0 ready for next time.
                    if (helpPage == 0) {
                        helpPage = 1;
                    } else if (helpPage == 1) {
                        helpPage = 2;
                    } else {
                        helpPage = 0;
                        state = STATE_MENU;
                    }
                }
                break;

            case STATE_QUIT_CONFIRM:
                if (keysDown[Canvas.UP] || keysDown[Canvas.DOWN]) {
                    if (quitYesSelected) {
                        quitYesSelected = false;
                        quitNoSelected = true;
                    } else {
                        quitNoSelected = false;
                        quitYesSelected = true;
                    }
                }
                if (keysDown[Canvas.FIRE] || keysDown[Canvas.GAME_A]) {
                    if (quitYesSelected) {
                        // YES ends the MIDlet.
                        midlet.notifyDestroyed();
                    } else {
                        state = STATE_MENU;
                    }
                }
                break;

            case STATE_MENU:
                if (keysDown[Canvas.FIRE] || keysDown[Canvas.GAME_A]) {
                    // resetLevel runs first so that the timer and track exist before the first
                    // game frame.
                    if (menuStartSelected) {
                        resetLevel();
                        state = STATE_GAME;
                    } else if (menuHelpSelected) {
                        state = STATE_HELP;
                    } else if (menuCreditsSelected) {
                        state = STATE_CREDITS;
                    } else if (menuQuitSelected) {
                        state = STATE_QUIT_CONFIRM;
                    }
                }
                // UP and DOWN are checked in turn, so holding both moves the mark one way and
                // straight back.
                if (keysDown[Canvas.UP]) {
                    if (menuStartSelected) {
                        menuStartSelected = false;
                        menuQuitSelected = true;
                    } else if (menuHelpSelected) {
                        menuHelpSelected = false;
                        menuCreditsSelected = true;
                    } else if (menuCreditsSelected) {
                        menuCreditsSelected = false;
                        menuStartSelected = true;
                    } else if (menuQuitSelected) {
                        menuQuitSelected = false;
                        menuHelpSelected = true;
                    }
                }
                if (keysDown[Canvas.DOWN]) {
                    if (menuStartSelected) {
                        menuStartSelected = false;
                        menuCreditsSelected = true;
                    } else if (menuHelpSelected) {
                        menuHelpSelected = false;
                        menuQuitSelected = true;
                    } else if (menuCreditsSelected) {
                        menuCreditsSelected = false;
                        menuHelpSelected = true;
                    } else if (menuQuitSelected) {
                        menuQuitSelected = false;
                        menuStartSelected = true;
                    }
                }
                break;

            // Result, title and information screens all return to the menu on FIRE or GAME_A.
            case STATE_GAMEOVER:
            case STATE_RESULTS:
            case STATE_TITLE:
            case STATE_TIMEOUT:
            case STATE_CREDITS:
            case STATE_COMPLETE:
                if (keysDown[Canvas.FIRE] || keysDown[Canvas.GAME_A]) {
                    state = STATE_MENU;
                }
                if (keysDown[Canvas.LEFT]) {
                }
                break;
        }
    }

    /**
     * Clears the held flag for the key's game action. Keys without a game action clear the shared
     * entry 0.
     */
    public void keyReleased(int keyCode)
    {
        int gameAction = canvas.getGameAction(keyCode);
        keysDown[gameAction] = false;
    }

    protected void onKeyEvent(int keyCode)
    {
    }
    public void pointerDragged(int x, int y)
        {
        }

        protected void onPointerAt(int x, int y)
        {
        }
        protected void onResize(int width, int height)
        {
        }

        public void commandAction(Command command, Displayable displayable)
        {

        }

        /**
         * Turns held keys into skier calls once per frame, and only during play. Each frame
         * exactly one of applyRecovery (DOWN held) and onFinish (DOWN up) runs. LEFT alone turns
         * left and RIGHT alone turns right, in both cases only while DOWN is up; with neither held
         * the skier coasts at 384. Holding LEFT and RIGHT together neither turns nor coasts.
         */
        private void updateState()
        {
            switch (state)
            {
                default:
                    break;
                case STATE_GAME:

                    if (keysDown[Canvas.UP])
                    {
                        skier.applyDrag();
                    }
                       if (keysDown[Canvas.UP])
                       {
                       }
                       else
                       {
                       }
                       if (keysDown[Canvas.DOWN])
                       {
                          skier.applyRecovery();
                       }
                        if(keysDown[Canvas.DOWN]==false)
                       {
                          skier.onFinish();
                       }
                       if ((keysDown[Canvas.LEFT]) && (keysDown[Canvas.RIGHT] == false) && (keysDown[Canvas.DOWN] == false))
                       {
                          skier.balanceLeft(TURN_SPEED);
                       }
                       else if (keysDown[Canvas.LEFT] == false)
                       {}
                        if ((keysDown[Canvas.RIGHT]) && (keysDown[Canvas.LEFT] == false) && (keysDown[Canvas.DOWN] == false))
                        {
                           skier.balanceRight(TURN_SPEED);
                        }
                        else if (keysDown[Canvas.RIGHT] == false)
                        {}

                        if ((keysDown[Canvas.RIGHT] == false)&&keysDown[Canvas.LEFT]==false)
                        {
                           skier.updateCoasting(384);
                        }
                        // A jump is requested on every frame that FIRE or GAME_A is held.
                        if (keysDown[Canvas.FIRE]||keysDown[Canvas.GAME_A])
                        {
                            skier.beginJump();

                        }
                        break;

            }
        }


        /**
         * Enters play directly, without resetLevel, so the timer and track must already exist.
         */
        public void initGame()
        {
           state=STATE_GAME;
        }



        /**
         * Sets menu and prompt defaults, takes the loader from the MIDlet, measures the canvas and
         * creates the skier, then queues images and starts the loop thread. Each call starts one
         * more thread running run(); initCount counts the calls.
         */
        public void init(CheekyMIDlet midlet, Canvas canvas)
        {

            helpPage = 0;
            menuStartSelected = true;
            menuCreditsSelected = false;
            menuHelpSelected = false;
            menuQuitSelected = false;
            quitYesSelected = true;
            quitNoSelected = false;
            outOfTime = false;

            this.midlet = midlet;
            this.loader = midlet.m_loader;
            this.canvas = canvas;

            screenWidth = this.canvas.getWidth();
            screenHeight = this.canvas.getHeight();


            skier = new RaceState(16, screenWidth, screenHeight);

            // Half the screen size, found by a right shift.
            centerX = screenWidth >> 1;
            centerY = screenHeight >> 1;
            lineHeight = screenHeight / 24;


            keysDown = new boolean[1024];
            queueImages(loader);
            for (int i = 0; i < 1024; i++)
            {
                keysDown[i] = false;

            }

            // The thread starts last, once everything its frames read is in place.
            gameThread = new Thread(this);
            gameThread.start();
            System.out.println("init " + initCount);
            initCount++;
        }

        /**
         * Starts a level from scratch: a new skier, a timer for the level's limit, a track built
         * for levelNumber, and cleared scroll position and level counts. The timer is not started
         * here; updateTimer starts it on the first game frame.
         */
        private void resetLevel()
        {


            skier = new RaceState(16, screenWidth, screenHeight);
            // Each level has 10 s less than the one before: 170 on level 0, 160 on level 1.
            timeLimit = 170 - levelNumber * 10;

            timer = new RaceTimer(timeLimit);
            track = new TrackBuilder();
            scrollOffset = 0;
            currentSegment = 0;
            outOfTime = false;
            segmentsCleared = 0;
            flagsMissed = 0;
            track.buildTrack(levelNumber);

            System.out.println("reset " + resetCount++);

        }

        public void destroy()
        {
        }

        /**
         * Shows the paused screen only while the timer runs; otherwise play carries on.
         */
        public void pause()
        {
            if (timer.isRunning())
            {
                state = STATE_PAUSED;
            }
            else
            {
                state = STATE_GAME;
            }
        }

        /**
         * Pauses the timer without changing state.
         */
        public void pauseInGame()
        {
            timer.pause();

        }

        public void resumeInGame()
        {
            timer.resume();
        }

        public void start()
        {
        }

        /**
         * Frame loop whose only exit is an exception. Each pass asks for a repaint, updates game
         * state, then calls serviceRepaints, which blocks until the requested paint has run, so no
         * frame starts before the previous one is painted.
         */
        public void run()
        {
            for (; ; )
            {
                long startTime = System.currentTimeMillis();


                try
                {
                    if (!suspended)
                    {
                        canvas.repaint();


                        updateState();
                        canvas.serviceRepaints();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // Any exception in update or repaint ends the MIDlet.
                    midlet.notifyDestroyed();
                    return;
                }

                // Sleeps for the rest of a 33 ms frame: work that took 10 ms sleeps 23 ms, and
                // work over 33 ms sleeps 0.
                long sleepTime = 33 - (System.currentTimeMillis() - startTime);

                if (sleepTime < 0)
                {
                    sleepTime = 0;
                }

                try
                {
                    Thread.sleep(sleepTime);
                }
                catch (Exception e)
                {
               }

                // Outside play a collection is requested every frame, so its pauses fall on menus
                // and other screens rather than during the race.
                if (state != STATE_GAME)
                {
                    System.gc();
                }
            }
        }

        /**
         * Queues each image group with its frame count. It always returns true.
         */
        private boolean queueImages(ckyLoader loader)
        {
            loader.addImage("snbored_",16,true);
            loader.addImage("bg0", true);
            loader.addImage("leftflag0", true);
            loader.addImage("rightflag0", true);
            loader.addImage("treebig0",1,true);
            loader.addImage("treesmall0",1,true);
            loader.addImage("plough0",1,true);
            loader.addImage("rock0",1,true);
            loader.addImage("ramp1",1,true);
            loader.addImage("lift",4,true);
            loader.addImage("cheekywireless",1,true);
            loader.addImage("digit",10,true);



            return true;
        }

        /**
         * Clears the top-left 128 by 128 to white and, while scrolling, moves the track up by the
         * skier's power. Once the offset passes -128 it restarts at minus the power and the next
         * segment moves up: with power 4, -124 becomes -128 and then -4, with currentSegment one
         * higher. Menu, title, help and credits screens call this too, so they run the same scroll
         * step.
         */
        private void drawMenuBackground(Graphics g)
        {
           g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, 128, 128);

              if (scrolling)
              {
                 scrollOffset = scrollOffset - skier.getPowerLevel();
              }
              if (scrollOffset < -128)
              {
                 scrollOffset = 0 - skier.getPowerLevel();
                 // Stops three short of the segment count: with 20 segments the last view shows
                 // segments 17 and 18, and reaching it ends the level in the summary, which counts
                 // it as complete unless outOfTime is set.
                 if (currentSegment < track.getSegmentCount() - 3)
                 {
                    currentSegment++;
                 }
                 else
                 {
                    state = STATE_LEVEL_SUMMARY;
                    skier.resetPower();
                    scrolling = false;
                 }
              }
        }



        /**
         * Draws one depth pass of the two visible segments, the second exactly 128 px below the
         * first.
         */
        private void drawTrack(Graphics g, int depthLayer)
        {
            drawSegment(g, currentSegment, scrollOffset, depthLayer);
            drawSegment(g, currentSegment + 1, 128 + scrollOffset, depthLayer);
        }

        /**
         * Ends the run if the skier is out of time. Otherwise it draws the current pose, a puff
         * during jumps and a blink while the skier is stopped.
         */
        private void drawPlayer(Graphics g)
        {

            // A skier out of time ends the run in game over before anything is drawn.
            if (skier.getState() == RaceState.STATE_OUT_OF_TIME)
            {
                state = STATE_GAMEOVER;
            }
            else
            {
                // The pose is read before advanceAnimation, so the drawn pose is the one from
                // before this frame's animation step.
                int pose = skier.getPoseIndex();

                int PlayerTileLeftx = skier.updateX();
                int PlayerTileTopy = skier.getY();
                skier.advanceAnimation();

                if (skier.getState() == RaceState.STATE_JUMPING)
                {
                   // puff drawn beside the board, sized by the current pose
                   g.setColor(0x94A1C4);
                   // The puff shrinks over poses 5 to 7, from 8×12 to 6×10 to 4×6, stepping 1 px
                   // right and down each time.
                   if (pose == 5)
                   {
                      g.fillRoundRect(PlayerTileLeftx + 10, 52, 8, 12, 4, 4);
                   }
                 if (pose == 6)
                 {
                    g.fillRoundRect(PlayerTileLeftx + 11, 53, 6, 10, 3, 3);
                 }
                 if (pose == 7)
                 {
                    g.fillRoundRect(PlayerTileLeftx + 12, 54, 4, 4+2, 2, 2);
                 }

               }

                    // A stopped skier blinks for 20 frames: the counter runs from 1 to 20 and the
                    // skier is drawn at 4, 8, 12, 16 and 20. The next frame draws nothing, clears
                    // the counter and lets the skier move again.
                    if (skier.isStopped())
                    {

                  if (flashFrames<20)
                  {
                     flashFrames++;
                     if (flashFrames % 4 == 0)
                     {
                        drawTile(g, 0, pose, PlayerTileLeftx, PlayerTileTopy, true,3);
                     }
                  }
                  else
                  {
                     flashFrames = 0;
                     skier.resume();
                  }
                  }
                    else
                    {

                     drawTile(g, 0, pose, PlayerTileLeftx, PlayerTileTopy, true,3);
                    }
            }
        }

        /**
         * Draws one image and, if its box is on screen, runs the gate checks for flag layers and
         * the overlap test against the skier, so gate and collision logic run as a side effect of
         * drawing. A shrinker of 0 uses the whole image as the box; player tiles pass 3.
         */
        private void drawTile(Graphics g, int layer, int index, int px, int py, boolean doCollision,int shrinker)
        {
// Both phases come from the clock in tenths of a second, t. wavePhase is 2 when t is a multiple of
// 8, else 1 for a multiple of 9, else 0: t = 72 gives 2 and t = 81 gives 1.
if (System.currentTimeMillis()/100%8==0)
{
wavePhase=2;
}
else if (System.currentTimeMillis()/100%9==0)
{
   wavePhase = 1;
}
else
{
   wavePhase = 0;
}

// bobPhase is 2 for a multiple of 7, else 1 for a multiple of 11, else 0: t = 77 gives 2 and t =
// 22 gives 1.
if (System.currentTimeMillis()/100%7==0)
{
bobPhase=2;
}
else if (System.currentTimeMillis()/100%11==0)
{
bobPhase = 1;
}
else
{
bobPhase = 0;
}


            int tileWidth = tileImages[layer][index].getWidth();
            int tileHeight = tileImages[layer][index].getHeight();

            int tileLeft = 0;
            int tileTop = 0;
            int tileRight = 0;
            int tileBottom = 0;
            // a positive shrinker trims the hit box by 1/shrinker of the tile on each side
            if (shrinker>0)
            {
               // For example, a 24 px wide tile at px 10 with shrinker 3 has a box running from x
               // 18 to 26.
               tileLeft = px+(tileWidth/shrinker);
               tileTop = py+(tileHeight/shrinker);
               tileRight = px + tileWidth - (tileWidth/shrinker);
               tileBottom = py + tileHeight - (tileHeight/shrinker);
            }
            else{
                tileLeft = px;
                tileTop =py;
                tileRight = px+tileWidth;
                tileBottom = py + tileHeight;
            }

            // don't worry about collision if it is off screen!
            if (tileBottom > 0)
            {


               // if left flag or right flag
               if (layer == 2 && !flagTriggered)
               {
                  // The gate is judged once per pass. gateLeftOpen closes on the first frame the
                  // skier's bottom edge is inside the flag's box. It reopens only after
                  // getBottomLimit() goes past tileBottom. A centre to the right of the left
                  // flag is a miss; otherwise the pass counts.
                  if (skier.getBottomLimit() > tileTop && skier.getBottomLimit() <= tileBottom && gateLeftOpen)
                  {
                     // A skier centre past the left flag's right edge is a miss, costing a timed
                     // penalty and showing a warning.
                     if(skier.getCenterOfObject() > tileRight)
                     {
                        flagsMissed++;
                        flagTriggered = false;
                        missedFlagMessage = true;
                        timer.addPenalty(missedFlagMillis * (1 + levelNumber));
                     }
                     else
                     {
                        flagTriggered = true;
                     }
                     gateLeftOpen = false;
                  }
                  else if (skier.getBottomLimit() > tileBottom)
                  {
                     gateLeftOpen = true;
                  }
               }
                else if (layer == 3 && !flagTriggered)
                {
                   // The right flag mirrors the left: a skier midpoint left of the flag's left
                   // edge is the miss.
                   if (skier.getBottomLimit() > tileTop && skier.getBottomLimit() <= tileBottom && gateRightOpen)
                   {
                      if (skier.getMidpointX() < tileLeft)
                      {
                         flagTriggered = false;
                         flagsMissed++;
                         timer.addPenalty(missedFlagMillis * (1 + levelNumber));
                         missedFlagMessage = true;
                      }
                      else
                      {
                         flagTriggered = true;
                      }
                      gateRightOpen = false;
                   }
                   else if (skier.getBottomLimit() > tileBottom)
                   {
                      gateRightOpen = true;
                   }
                }
                // A counted pass pays at once and clears the trigger in the same call, so the next
                // flag tile is judged afresh.
                if ((layer == 2 || layer == 3) && flagTriggered)
                {
                   // Like the penalty, this grows with the level: 50 on level 0, 150 on level 2.
                   score = score + gatePoints * (1 + levelNumber);
                   flagTriggered = false;
                }

                if (doCollision)
                {
                // Overlap needs the skier's midpoint right of the box's left edge, its centre left
                // of the box's right edge, and its bottom limit strictly between the box's top and
                // bottom.
                if ((skier.getMidpointX() > tileLeft && skier.getCenterOfObject() < tileRight)) {
                    if (skier.getBottomLimit() > tileTop && skier.getBottomLimit() < tileBottom) {
                        // we have a collision
                        if (!skier.isStopped()) {
                            handleTileEvent(layer, index, px, py, tileLeft, tileTop, tileRight, tileBottom);
                        }
                        insideFlag = true;
                    } else {
                            // Any tested tile the skier doesn't overlap turns scrolling back on.
                            scrolling = true;
                        insideFlag = false;
                    }
                } else {
                        insideFlag = false;
                        scrolling = true;
                }
            }
            }

            else
            {
                    // Reached when the box ends at or above the top edge: no gate or overlap logic
                    // runs, and only a dark outline of the box is drawn.
                    g.setColor(0x000055);
                    g.drawRect(tileLeft,tileTop,tileRight-tileLeft,tileBottom-tileTop);
            }
            // The image is drawn last, anchored at its top-left by the 0 anchor.
            g.drawImage(tileImages[layer][index],px,py,0);
        }

     /**
      * Acts on an overlap according to tile layer: flags, trees and rocks crash the skier, the
      * plough boosts and the ramp launches a jump. Other layers, including the player's own, do
      * nothing.
      */
     private void handleTileEvent(int layer, int index, int px, int py, int tileLeft, int tileTop, int tileRight, int tileBottom)
     {
       switch (layer)
       {
          case 2://left flag
          case 3://right flag
          case 4://big tree
          case 5://small tree
          case 7://rock
             // Jumping and sprinting skiers pass through trees, rocks and flags without crashing.
             if ((skier.state != RaceState.STATE_SPRINT) && (skier.state != RaceState.STATE_JUMPING))
             {
                // A crash stops scrolling and drops power; drawGame then takes over through
                // crashed.
                scrolling = false;
                crashed = true;
                skier.resetPower();

             }
             break;
          case 6://plough
          {
             if (skier.getBottomLimit() > tileTop)
             {
                skier.beginBoost();
             }

          }
          break;
          // A ramp starts a jump only if the skier isn't already in the air, so overlapping it for
          // several frames doesn't restart the jump.
          case 8://ramp
             if (skier.state != RaceState.STATE_JUMPING)
             {
              skier.beginJump();
             }
             break;

       }

     }

     private void drawEmptyScreen(Graphics g)
     {

     }

     private void drawPlaceholder(Graphics g)
     {
     }

     /**
      * Draws with the current font. Appending "" turns a null text into the word null instead of
      * throwing.
      */
     private void drawColoredText(Graphics g, String text, int x, int y, int red, int green, int blue)
     {
        g.setColor(red, green, blue);
        g.drawString(text + "", x, y , 0);
     }

     private void drawWhiteText(Graphics g, String text, int x, int y)
     {
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString(text + "", x, y , 0);
     }
     private void drawWhiteLabel(Graphics g, String text, int x, int y)
     {
      g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(255, 255, 255);
        g.drawString(text + "", x, y , 0);
     }
    /**
     * Draws a dark shadow 1 px down and right, then white text over it.
     */
    private void drawShadowedText(Graphics g, String text, int x, int y)
     {
g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
        g.setColor(50, 50, 50);
        g.drawString(text + "", x +1, y +1, 0);
        g.setColor(255, 255, 255);
        g.drawString(text + "", x, y , 0);
     }
    private void drawColoredTextAt(Graphics g, String text, int x, int y, int red, int green, int blue)
     {
g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));

        g.setColor(red, green, blue);
        g.drawString(text + "", x , y , 0);
     }
   private void drawShadowedColoredText(Graphics g, String text, int x, int y, int red, int green, int blue)
     {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
       g.setColor(50, 50, 50);
       g.drawString(text + "", x +1, y +1, 0);
       g.setColor(red, green, blue);
       g.drawString(text + "", x, y, 0);
     }


     /**
      * Centres text on a fixed 128 px width, with a black shadow one row lower. The shadow uses
      * 129, so it sits 1 px to the right only for odd widths: a 40 px text puts both at x 44,
      * while a 41 px text puts the shadow at 44 and the text at 43.
      */
     private void drawCenteredText(Graphics g, String text, int y, int hexColor)
     {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD, Font.SIZE_SMALL));
       Font font = g.getFont();
        g.setColor(0);
        int shadowX = (129 - font.stringWidth(text)) >> 1;
        g.drawString(text, shadowX, y +1, 0);
        g.setColor(hexColor);
    int textX = (128 - font.stringWidth(text)) >> 1;

    g.drawString(text, textX, y, 0);
    }

    /**
     * Draws one segment's flags for one depth pass and, on lift segments, a lift car and its
     * cable. Each call also moves liftX, so lifts advance as a side effect of drawing.
     */
    private void drawSegment(Graphics g, int segmentIndex, int yOffSet, int depthLayerIndex)
    {
        Flag[] rowFlags = track.getRow(segmentIndex);
     // Lifts appear on segment indices that are multiples of 7, segment 0 included.
     if (segmentIndex%7==0)
     {
        liftVisible = true;
     }
     else
     {
        liftVisible=false;
     }

   // liftX moves on each drawSegment and moveLift call. That is six calls per game frame (four
   // segment draws and two lift moves), so 6 px per frame. Below -48 it wraps to 400.
   if (liftX > -48) {
                    liftX--;
                } else {
                    liftX = 200 * 2;
                }
     for (int layerIndex = 0; layerIndex < rowFlags.length; layerIndex++)
     {
      Flag flag = rowFlags[layerIndex];

      // Null entries are skipped, and a flag is drawn only in the pass matching its depth, so
      // depth 1 flags land over the player.
      if (flag != null && flag.getDepth() == depthLayerIndex)
      {
         drawTile(g, flag.getLayer(), flag.getImageIndex(), flag.getX(), flag.getY() + yOffSet, true,0);
      }
     }

     // Lift cars only appear on segments whose index is a multiple of 7. Their y follows liftX / 2,
     // matching the cable's slope of about one half, so cars ride along the line.
     if (liftVisible && depthLayerIndex==0)
     {
        // Depth 0 draws car frames 2 and 3 with a grey line offset downward; depth 1 draws frames
        // 0 and 1 with a darker line. Even segments run the cable down to the right, odd ones down
        // to the left.
        if (segmentIndex%2==0)
         {
            g.drawImage(tileImages[9][2], liftX, 42 + yOffSet + liftX / 2+32, 0);
           g.setColor(0x888888);
                   g.drawLine(-10, 44 + yOffSet+32, 200, 150 + yOffSet+20);

         }
         else
         {
            g.drawImage(tileImages[9][3], liftX, 80 + yOffSet - liftX / 2+32, 0);
            g.setColor(0x888888);
            g.drawLine(200, 2 + yOffSet+32, -10, 110 + yOffSet+20);
         }

     }
 if (liftVisible && depthLayerIndex==1)
     {
      if (segmentIndex%2==0)
         {
         // For example, liftX 100 on an even segment puts the car's top-left at (100, 96 +
         // yOffSet).
         g.drawImage(tileImages[9][0], liftX, 46 + yOffSet + liftX / 2, 0);
            g.setColor(0x222222);
                    g.drawLine(-10, 44 + yOffSet, 200, 150 + yOffSet);
         }
         else
         {
          // On odd segments y falls as liftX grows: liftX 100 gives 36 + yOffSet.
          g.drawImage(tileImages[9][1], liftX, 86 + yOffSet - liftX / 2, 0);
            g.setColor(0x222222);
            g.drawLine(200, 2 + yOffSet, -10, 110 + yOffSet);
         }

     }
    }

    /**
     * Moves the lifts twice more per frame, once for each visible segment, without drawing
     * anything.
     */
    private void moveLifts(Graphics g)
    {

        moveLift(g, currentSegment, scrollOffset);
        moveLift(g, currentSegment + 1, 128 + scrollOffset);
    }

    private void moveLift(Graphics g, int segmentIndex, int yOffSet)
    {
           // The row is fetched but not used; this only advances liftX.
           track.getRow(segmentIndex);
                if (liftX > -48) {
                    liftX--;
                } else {
                    liftX = 200 * 2;
                }
    }

    private void drawBlankLayer(Graphics g,int depthLayerIndex,int yOffSet)
    {
    }

    private void drawEmptyLayer(Graphics g,int depthLayerIndex,int yOffSet,boolean enabled)
    {
    }

    /**
     * Black screen with a RESULTS heading; FIRE returns to the menu.
     */
    private void drawResults(Graphics g)
    {
       g.setColor(0, 0, 0);
       g.fillRect(0, 0, screenWidth, screenHeight);

       drawShadowedColoredText(g, "RESULTS", centerX - 32, 10, 213, 201, 199);
    }

    /**
     * Shows the group 1 backdrop for 200 frames, about 6.6 s at 33 ms a frame, then goes to the
     * title.
     */
    public void drawGameover(Graphics g)
    {
          if (gameoverFrames<200)
          {
             gameoverFrames++;

          }
          else
          {
             state = STATE_TITLE;
             gameoverFrames = 0;
          }

        g.drawImage(tileImages[1][0], 0,0, 0);
    }

    /**
     * Menu with four rows at screenHeight / 20 × 6, 9, 12 and 15; a 128 px screen gives y 36, 54,
     * 72 and 90. The 600-frame timeout counts frames on this screen whether or not keys are
     * pressed.
     */
    private void drawMenu(Graphics g)
    {
      if (menuTimer<600)
      {
         menuTimer++;
      }
      else{
         menuTimer=0;
                 state = STATE_TITLE;
              }
        int rowHeight = screenHeight / 20;
        drawMenuBackground(g);
        if (menuStartSelected)
        {
            drawCenteredText(g, "START", rowHeight * 6, highlightColor);
        }
        else
        {
            drawCenteredText(g, "START", rowHeight * 6, dimColor);
        }
        if (menuCreditsSelected)
        {
            drawCenteredText(g, "CREDITS", rowHeight * 9, highlightColor);
        }
        else
        {
            drawCenteredText(g, "CREDITS", rowHeight * 9, dimColor);
        }
        if (menuHelpSelected)
        {
            drawCenteredText(g, "HELP", rowHeight * 12, highlightColor);
        }
        else
        {
            drawCenteredText(g, "HELP", rowHeight * 12, dimColor);
        }
        if (menuQuitSelected)
        {
            drawCenteredText(g, "QUIT", rowHeight * 15, highlightColor);
        }
        else
        {
            drawCenteredText(g, "QUIT", rowHeight * 15, dimColor);
        }
    }

    /**
     * Title screen with WAX over the scrolling background. The 300-frame counter wraps back into
     * the same state, so the title stays until FIRE or GAME_A opens the menu.
     */
    private void drawTitle(Graphics g)
    {
         if (titleTimer<300)
         {
            titleTimer++;
         }
         else
         {
            titleTimer = 0;
                    state = STATE_TITLE;
                 }

     if (waxLogoOffset < 300)
     {
      waxLogoOffset+=20;
     }


        drawMenuBackground(g);
        drawCenteredText(g, "WAX", lineHeight * 8, highlightColor);
    }

    /**
     * Remaining whole seconds, clamped at 0: a limit of 170000 ms with 42 s elapsed shows 128.
     */
    private void drawClock(Graphics g)
    {
       int displayValue = (int) (timer.getLimitMillis() / 1000) - timer.getElapsedSeconds();
       if (displayValue < 0)
       {
         displayValue = 0;
       }

       // Drawn centred at half the screen width and y 116.
       clockDisplay.drawNumber(displayValue, screenWidth >> 1, 116, g,Graphics.HCENTER | Graphics.VCENTER);
    }

     private void drawWrecked(Graphics g)
     {
      g.setColor( 0, 0, 0);
                    g.fillRect( 0, 0, screenWidth, screenHeight );
                        drawShadowedColoredText( g, "WRECKED", centerX-( 32), 10, 213, 201, 199 );
     }

     private void drawStageIntro(Graphics g)
     {
      g.setColor( 0, 0, 0);
                    g.fillRect( 0, 0, screenWidth, screenHeight );
                        drawShadowedColoredText( g, "STAGE ", centerX-( 10), 10, 213, 201, 199 );

     }

    /**
     * Shows the credits for 50 frames. The 51st call draws nothing and moves to the stage wait,
     * which returns to the menu after 50 more frames.
     */
    private void drawCredits(Graphics g)
    {
       if (creditsTimer < 50)
       {
          drawMenuBackground(g);
          drawCenteredText(g, "DESIGNED", lineHeight * 4, highlightColor);
          drawCenteredText(g, "AND", lineHeight * 6, highlightColor);
          drawCenteredText(g, "DEVELOPED", lineHeight * 8, highlightColor);
          drawCenteredText(g, "BY", lineHeight * 10, highlightColor);
          g.drawImage(tileImages[10][0], centerX, 90, Graphics.VCENTER | Graphics.HCENTER);
          creditsTimer++;
       }
       else
       {
          creditsTimer = 0;
          state = STATE_STAGE;
       }
    }

    /**
     * Draws nothing; it only counts 50 frames before returning to the menu.
     */
    private void drawStageWait(Graphics g)
    {
       if (stageTimer < 50)
       {
          stageTimer++;
       }
       else
       {
          stageTimer = 0;

          state = STATE_MENU;
       }
    }

    /**
     * Quit prompt with YES and NO rows. The paused state passes false, so no background is drawn
     * under the prompt, and unlike the menu the track doesn't scroll behind it.
     */
    private void drawQuitConfirm(Graphics g, boolean drawBackground)
    {
       if (drawBackground)
       {
          drawMenuBackground(g);
       }
        drawCenteredText(g, "QUIT GAME", lineHeight * 6, highlightColor);
        if (quitYesSelected)
        {
        drawCenteredText(g, "YES", lineHeight * 9, highlightColor);
        }
        else
        {
          drawCenteredText(g, "YES", lineHeight * 9, dimColor);
        }
        if (quitNoSelected)
     {
      drawCenteredText(g, "NO", lineHeight * 12, highlightColor);
     }
     else
     {
      drawCenteredText(g, "NO", lineHeight * 12, dimColor);
     }
    }

    /**
     * Three help pages, chosen by helpPage. Rows are multiples of lineHeight, and page 0 reaches
     * 21 × 5 = 105 on a 128 px screen.
     */
    private void drawHelp(Graphics g)
    {
    drawMenuBackground(g);

       if (helpPage == 0)
       {
       drawCenteredText(g, "RACE DOWN THE", lineHeight * 3, highlightColor);
       drawCenteredText(g, "MOUNTAIN TO THE", lineHeight * 5, highlightColor);
       drawCenteredText(g, "FINISH LINE", lineHeight * 7, highlightColor);
       drawCenteredText(g, "AVOIDING OBSTACLES", lineHeight * 9, highlightColor);
       drawCenteredText(g, "AND GOING THROUGH", lineHeight * 11, highlightColor);
       drawCenteredText(g, "GATES", lineHeight * 13, highlightColor);
       drawCenteredText(g, "LOSE 5 SECONDS", lineHeight * 17, highlightColor);
       drawCenteredText(g, "FOR MISSING A", lineHeight * 19, highlightColor);
       drawCenteredText(g, "GATE", lineHeight * 21, highlightColor);

       }
       else if (helpPage == 1)
       {
         drawCenteredText(g,"Left or 4 - TURN LEFT",lineHeight*4,highlightColor);
         drawCenteredText(g,"Right or 6 - TURN RIGHT",lineHeight*7,highlightColor);
         drawCenteredText(g,"Up or 2 - SLOW DOWN",lineHeight*10,highlightColor);
         drawCenteredText(g,"Down or 8 - SPEED UP",lineHeight*13,highlightColor);
       }
       else if (helpPage == 2)
       {
         drawCenteredText(g,"Left Soft Key or 5",lineHeight*4,highlightColor);
        drawCenteredText(g,"JUMP",lineHeight*7,highlightColor);
        drawCenteredText(g,"Right Soft Key",lineHeight*13,highlightColor);
         drawCenteredText(g,"PAUSE",lineHeight*16,highlightColor);
       }
    }

    /**
     * Black screen with the loader's 100 by 10 green progress bar centred and the caption 20 px
     * above centre.
     */
    private void drawLoadingScreen(Graphics g, String loadingText)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        loader.drawLoadingBar(g, centerX - 50, centerY - 5, 100, 10, 0xFF00);
        drawWhiteLabel(g, "" + loadingText, centerX - 48 - 1, centerY - 15 - 5);
    }

    private void drawEmptyState(Graphics g)
    {

    }

     /**
      * Grey screen with COMPLETE; FIRE returns to the menu.
      */
     private void drawComplete(Graphics g)
     {
        g.setColor( 50,50,50  );
                    g.fillRect( 0, 0, screenWidth, screenHeight );
                             drawCenteredText( g, "COMPLETE",  20, highlightColor );
     }

     /**
      * Timeout screen. Setting outOfTime makes the summary that follows treat the level as failed.
      * The skier's power is dropped every frame, and after 100 frames the summary starts.
      */
     private void drawOutOfTime(Graphics g)
     {
      outOfTime = true;

                    skier.resetPower();
       if (outOfTimeFrames<100)
       {
        outOfTimeFrames++;
       }
       else
       {
        outOfTimeFrames = 0;
           state = STATE_LEVEL_SUMMARY;
       }


                    drawCenteredText( g, "OUT OF TIME", 70, highlightColor );
     }

     /**
      * Level summary that lasts 64 frames, then leads to the next level or to game over. The first
      * call adds levelTime × 10 to the score from the timer's elapsed seconds and stops the timer,
      * so 42 s adds 420. The second call raises levelNumber. Text lines appear after frames 5, 10,
      * 15 and 30 while a player frame slides down 3 px per frame.
      */
     private void drawLevelSummary(Graphics g, boolean complete)
     {
      if (summaryFrames<(4 * 16 ))
      {
      if (summaryFrames<1 )
      {
       levelTime = timer.getElapsedSeconds();

       score = score + levelTime*10;
       timer.reset();
       timer.stop();


      }
      if (summaryFrames==1 )
      {


       levelNumber++;
      }


       // Flags counted over layers 2 and 3 of the finished track, before resetLevel replaces it.
       int total = track.countTiles((short)2) + track.countTiles((short)3);
      summaryFrames++;
        drawMenuBackground(g);
                    // The slide starts at y 23, since summaryFrames is already 1 on the first
                    // drawn frame.
                    drawTile(g, 0, 7, skier.getStartX(), 20+summaryFrames*3, true,3);
      if (summaryFrames>5 )
      {
        drawCenteredText( g, "TOTAL FLAGS " + total, 20, highlightColor );
      }
        if (summaryFrames>10 )
        {

         drawCenteredText( g, "FLAGS MISSED " + flagsMissed, 50, highlightColor );
        }

        if (summaryFrames>15 )
        {
         drawCenteredText( g, "TOTAL SCORE " + score, 80, highlightColor );
        }


        if (summaryFrames>30 )
        {

        if (complete)
        {
         drawCenteredText( g, "LEVEL COMPLETE", 110, highlightColor );
        }
        else
        {
         drawCenteredText( g, "TRY AGAIN.....", 110, highlightColor );
        }

        }
      }
      else{
         // After 64 frames the level is rebuilt with the already raised levelNumber. A completed
         // level carries on into play; a failed one sets levelNumber to 0 and shows game over.
         summaryFrames = 0;

     resetLevel();
     if (complete)
     {
      state = STATE_GAME;
     }
     else
     {
      levelNumber = 0;
          state = STATE_GAMEOVER;
     }
      }

     }

     /**
      * Restores the skier after a crash and moves it 32 px past the hazard. For example, an offset
      * of -100 becomes -132, and the next frame's background step moves on to the next segment.
      */
     private void respawnSkier(Graphics g)
     {
      drawMenuBackground(g);
                  crashFrames = 0;
                  scrollOffset -= 32;
                 skier.reset();
                  crashed = false;
     }


    /**
     * One game frame: scroll, back-layer tiles, lift motion, player, then front-layer tiles that
     * cover the player. Crash and missed-gate effects run on frame counters, and the clock is
     * drawn last.
     */
    private void drawGame(Graphics g)
    {
       drawMenuBackground(g);


       drawTrack(g, 0);
       moveLifts(g);
       drawPlayer(g);
       drawTrack(g, 1);

       if (crashed == true)
       {
          // For 40 frames after a crash, triggerBoost is called each frame; then respawnSkier
          // runs.
          if (crashFrames<40)
          {
             crashFrames++;
             skier.triggerBoost();
          }
          else
          {
             respawnSkier(g);
          }
       }

        if (missedFlagMessage)
        {
         if (missedMessageFrames<20)
        {
          // The warning shows only on frames whose clock millisecond is even, which makes it
          // flicker over its 20 frames.
          if (System.currentTimeMillis() % 2 ==0)
         {
             drawCenteredText(g, "MISSED FLAG !!", 40, highlightColor);
             drawCenteredText(g, "LOSE 5 SECONDS", 60, highlightColor);

         }
         missedMessageFrames++;
        }
        else
        {
         missedMessageFrames = 0;
         missedFlagMessage = false;
         }
        }

       drawClock(g);

    }



    /**
     * Keeps the timer in step with state after each game or paused paint. In play, the first frame
     * starts the timer or resumes it after a pause, later frames tick it, and passing the limit
     * stops it, sets levelNumber to 0 and switches to the timeout screen. While paused, it pauses
     * the timer once.
     */
    private void updateTimer()
    {
     if (state == STATE_GAME)
     {
       if (timer.isPaused() && !timer.isRunning())
       {
                    timer.resume();

                }
                else if (!timer.isPaused() && !timer.isRunning())
                {
                   timer.start();

                }
                else if (timer.getElapsedMillis() > timer.getLimitMillis())
                {
                   state = STATE_TIMEOUT;
                        levelNumber = 0;
                   timer.stop();
                }


     else
        {

           timer.tick();
        }

     }
     else if (state == STATE_PAUSED)
        {
                if (!timer.isPaused())
                {

                    timer.pause();
                }
        }
    }

    /**
     * Draws the screen for the current state. Several draw calls change state, so the next frame
     * shows the new screen.
     */
    public void paint(Graphics g)
    {

        painting = true;

        switch (state)
        {


            case STATE_MENU:
                drawMenu(g);
                break;
         case STATE_GAME:
                    drawGame(g);
                    updateTimer();
                    break;

                case STATE_PAUSED:
                    drawQuitConfirm(g,false);
                    updateTimer();
                    break;

                case STATE_LOADING:
                {



         // Each loading paint gives the loader another step, with argument 200, until everything
         // is complete.
         loader.process(200);

         if (loader.isEverythingComplete())
         {
                        // The media comes back as the image table queued in queueImages.
                        tileImages = (Image[][]) loader.getMedia();
            try
             {
                // If the digit display can't be built, the trace is printed and clockDisplay stays
                // unset while loading still finishes.
                clockDisplay = new DigitDisplay (tileImages[11]);
             }
             catch (Exception e)
             {
                e.printStackTrace();
             }
                        // Loading leads to the title with levelNumber 0.
                        levelNumber = 0;
                        state = STATE_TITLE;
                    }
                    else
                    {
                        drawLoadingScreen(g, "WAXING BOARD...");
                    }
                    break;
                }

                case STATE_EMPTY:
                    drawEmptyState(g);
                    break;

                case STATE_GAMEOVER:
                    drawGameover(g);
                    break;

                case STATE_RESULTS:
                    drawResults(g);
                    break;

                case STATE_TITLE:
                    drawTitle(g);
                    break;

             case STATE_TIMEOUT:
                  drawOutOfTime(g);
                    break;

                case STATE_LEVEL_SUMMARY:
                 // outOfTime picks the failure variant of the summary.
                 if (outOfTime)
                 {
                    drawLevelSummary(g,false);
                 }
                 else
                 {
                    drawLevelSummary(g,true);
                 }

                 break;

               case STATE_CREDITS:
                 drawCredits(g);
                 break;

               case STATE_STAGE:
               drawStageWait(g);
               break;

               case STATE_HELP:
               drawHelp(g);
             break;

             case STATE_QUIT_CONFIRM:
               drawQuitConfirm(g,true);
               break;

            case STATE_COMPLETE:
                 drawComplete(g);
                 break;


        }

        // Leaves the clip at the full screen for the next paint.
        g.setClip(0, 0, screenWidth, screenHeight);
        painting = false;
    }

    /**
     * Returns a value from 0 to number - 1: nextInt -17 with number 5 gives -2 and then 2. A
     * number of 0 throws ArithmeticException.
     */
    public int random(int number)
    {
        return Math.abs(rng.nextInt() % number);
    }
}
