/**
 * Manages automatic drift, size and frame depending on what state it is in.
 */
public class RaceState {

    private static final int GAUGE_MAX = 15;
    /**
     * power is clamped to minPower..maxPower (0..72) only when getPowerLevel reads it, so other
     * methods can push it outside that range. tilt rests at 1800 and the balance methods keep it
     * roughly within 1300..2300. level is either tilt/250 or an animation frame chosen by
     * advanceAnimation, and leftBalance and rightBalance drive the sideways drift in updateX.
     */
    private int power, maxPower, minPower, xPosition, yPosition, leftBalance, rightBalance, windowWidth, tilt, gameTick,
            phaseX, level, timeLeft, spare, objectWidth, objectHeight,
            trackWidth, trackHeight, startX, padding;
    /**
     * Only jumping, sprint and reset block steering: updateCoasting, both balance methods and the
     * three begin methods do nothing while in them. advanceAnimation returns each of them to
     * running when its sequence ends.
     */
    public static final byte STATE_OUT_OF_TIME = 0;
    public static final byte STATE_RUNNING = 1;
    public static final byte STATE_STEERING = 2;
    public static final byte STATE_JUMPING = 3;
    public static final byte STATE_SPRINT = 4;
    public static final byte STATE_CRASHED = 5;
    public static final byte STATE_RESET = 6;
    /**
     * Public and writable, so a direct assignment skips the state guards used by the methods
     * below.
     */
    public byte state = STATE_RUNNING;
    private byte[] frameSeqIdle = {0};
    private byte[] frameSeqA = {15};
    private byte[] frameSeqB = {1, 2, 1};
    private byte[] frameSeqC = {3, 4, 3};
    private byte[] frameSeqD = {5, 6, 7};
    private byte[] frameSeqE = {8, 9, 10, 11};
    private byte[] frameSeqF = {12, 13, 14};
    /**
     * These count advanceAnimation calls within the jump, sprint and reset sequences, and each is
     * set back to 0 when its sequence finishes.
     */
    private int stepIndex = 0;
    private int phaseIndex = 0;
    private int frameIndex = 0;
    /**
     * The balance methods set these flags. advanceAnimation clears both once tilt is exactly 1800,
     * and updateCoasting clears leftSpin on every call.
     */
    private boolean leftSpin;
    private boolean rightSpin;

    /**
     * Set by reset and cleared only by resume; applyRecovery does nothing while it is true.
     */
    private boolean stopped;

    public RaceState(int fps, int trackWidth, int trackHeight) {
        // For example, 30 fps gives 3600 / 30 = 120; an fps of 0 throws ArithmeticException.
        gameTick = 3600 / fps;
        level = 15;
        timeLeft = 100;
        power = 0;
        maxPower = 72;
        minPower = 0;
        this.trackWidth = trackWidth;
        this.trackHeight = trackHeight;

        objectWidth = 24;
        objectHeight = 21;

        // Centres the object: a track 240 wide gives 120 - 12 = 108.
        startX = trackWidth / 2 - objectWidth / 2;
        xPosition = startX;

        yPosition = 20;

        leftBalance = 0;
        rightBalance = 0;

        // The neutral tilt, which maps to level 1800 / 250 = 7.
        tilt = 1800;

        leftSpin = false;
        rightSpin = false;

        stopped = false;

        state = STATE_RUNNING;
    }

    /**
     * Sets the power to the given value.
     */
    public void setPower(int i) {
        power = i;
    }

    public byte getState() {
        return state;
    }

    /**
     * Resets position, power and tilt and marks the object as stopped.
     */
    public void reset() {
        // timeLeft, level, the balances and the animation counters are left as they are.
        stopped = true;
        xPosition = startX;
        yPosition = 20;
        power = 0;
        tilt = 1800;
        state = STATE_RUNNING;
    }

    /**
     * Returns the current maximum power.
     */
    public int getMaxPower() {
        return maxPower;
    }

    /**
     * Unlike beginBoost, this enters sprint from any state and also moves the skier 8 px
     * further down.
     */
    public void triggerBoost() {
        state = STATE_SPRINT;
        yPosition += 8;
    }

    /**
     * Clamps the power to its limits and returns it divided by ten.
     */
    public int getPowerLevel() {
        // The clamp is written back into power, so it persists: a stored 75 becomes 72 and returns
        // 7, and -3 becomes 0 and returns 0.
        if (power < minPower) {
            power = minPower;
        }
        if (power > maxPower) {
            power = maxPower;
        }
        return power / 10;
    }

    /**
     * Decrements the time left by the given value.
     */
    public void consumeTime(int t) {
        // timeLeft may go below zero; any value under 1 moves the state to out of time.
        timeLeft -= t;
        if (timeLeft < 1) {
            state = STATE_OUT_OF_TIME;
        }
    }

    /**
     * Returns the time left.
     */
    public int getTimeLeft() {
        return timeLeft;
    }

    /**
     * Called repeatedly to increment power and set the level.
     */
    public void updateCoasting(int dt) {
        // Eases tilt back toward 1800 by dt per call, but once tilt is within dt of 1800 it moves
        // by only one unit: tilt 1850 with dt 100 gives 1849, not 1750. The level is then
        // recomputed, and each positive balance decays by 5, so a balance of 3 ends at -2.
        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {

            // Every state outside the three blocked ones, out of time included, becomes steering
            // here.
            state = STATE_STEERING;
            if (tilt > 1800) {
                if (tilt - dt > 1800) {
                    tilt = tilt - dt;
                } else {
                    tilt--;
                }
            }

            if (tilt < 1800) {
                if (tilt + dt < 1800) {
                    tilt = tilt + dt;
                } else {
                    tilt++;
                }
            }

            // For example, 1800 gives 7, 2000 gives 8 and 1500 gives 6.
            level = Math.abs(tilt / 250);

            if (leftBalance > 0) {
                leftBalance -= 5;
            }

            if (rightBalance > 0) {
                rightBalance -= 5;
            }

            // Power grows only when the clock reading is divisible by 4, so whether a given call
            // adds anything depends on when it runs.
            if (System.currentTimeMillis() % 4 == 0) {
                if (level == 7) {
                    power += 2;
                }
                else if (level == 8 || level == 6) {
                    power += 1;
                } else {
                    power += 0;
                }
            }
        }
        // Runs in every state, while rightSpin is left untouched.
        leftSpin = false;
    }

    /**
     * Returns the pose frame index for the current level.
     */
    public int getPoseIndex() {
        // The mapping writes back into level (7→0, 8→1, 9→2, 6→3, 5→4), so later readers such as
        // applyRecovery see the remapped value until tilt is next converted. The checks run in
        // sequence: 6 becomes 3 and is not looked at again.
        if (state != STATE_JUMPING && state != STATE_SPRINT) {
            if (level == 7) {
                level = 0;
            }
            if (level == 6) {
                level = 3;
            }
            if (level == 5) {
                level = 4;
            }
            if (level == 8) {
                level = 1;
            }
            if (level == 9) {
                level = 2;
            }
        }
        return level;
    }

    public void setX(int x) {
        xPosition = x;
    }

    /**
     * Moves by the balance difference and keeps the position on the track.
     */
    public int updateX() {
        // Each balance is divided by 10 separately: left 24 and right -24 give 2 - (-2), moving x
        // by +4.
        xPosition += ((leftBalance / 10) - (rightBalance / 10));
        if (xPosition < 0) {
            xPosition = 0;
        }

        // Keeps the whole object width on the track: x stays within 0 to trackWidth -
        // objectWidth.
        if (xPosition > trackWidth - objectWidth) {
            xPosition = trackWidth - objectWidth;
        }

        return xPosition;
    }

    public int getStartX() {
        return startX;
    }

    public void setWindowWidth(int width) {
        // yPosition is set to width - 1, so a width of 240 gives y 239.
        windowWidth = width;
        // getY and getBottomLimit both read yPosition, so both follow this value.
        yPosition = width - 1;
    }

    public int getY() {
        return yPosition;
    }

    public int getObjectWidth() {
        return objectWidth;
    }

    public int getObjectHeight() {
        return objectHeight;
    }

    /**
     * Called repeatedly to increment power according to the level.
     */
    public void applyRecovery() {
        // Cannot increment power level when stopped.
        if (!this.isStopped() && state != STATE_SPRINT) {
            if (level == 7) {
                power += 4;
            }
            else if (level == 8 || level == 6) {
                power += 2;
            } else {
                power += 1;
            }

            if (this.tilt < 1800) {
                this.balanceLeft(300);
            }
            if (this.tilt > 1800) {
                this.balanceRight(300);
            }

            // Zeroing after the balance calls throws away their balance changes, so only tilt,
            // level, the spin flags and the state survive them.
            this.leftBalance = 0;
            this.rightBalance = 0;
        }
    }

    /**
     * Empty, like onIdle, onStart, onFinish and onIdleTick, so calling it has no effect.
     */
    public void onTick(int dt) {
    }

    public void onIdle() {
    }

    public void applyDrag() {
        // Removes a third with integer division: 72 becomes 72 - 24 = 48, but any power below 3
        // loses nothing.
        power -= (power / 3);
    }

    /**
     * decrements the power level by the given value.
     */
    public void applyPenalty(int i) {
        // power can go negative here, for example 5 - 8 = -3, and reads back as 0 only through
        // getPowerLevel.
        power -= i;
    }

    /**
     * resets the power level to zero
     */
    public void resetPower() {
        power = 0;
    }

    public void onFinish() {
    }

    public void onStart() {
    }

    /**
     * Moves the tilt down towards its lower limit of 1300.
     */
    public void balanceRight(int dt) {

        // For example, dt 300 gives 10, while any dt under 30 gives 0 and changes neither balance.
        int sub = dt / 30;

        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {
            state = STATE_STEERING;
            // The bounds are checked before adding, so a balance can overshoot: 20 + 10 gives 30.
            // leftSpin is then set whenever rightBalance exceeds leftBalance.
            if (leftBalance < 24) {
                leftBalance += sub;
                if (rightBalance > -24) {
                    rightBalance -= sub;
                }

                if (rightBalance > leftBalance) {
                    leftSpin = true;
                } else {
                    leftSpin = false;
                }
            }

            if (tilt == 180) {
                tilt = 181;
            }
            // tilt can undershoot 1300, for example 1350 - 300 = 1050; it is clamped to 1300 only
            // on the next call. The level floor of 5 covers the undershoot, since 1050 / 250 = 4.
            if (tilt > 1300) {
                tilt -= (dt);
            } else {
                tilt = 1300;
            }

            level = Math.abs(tilt / 250);
            if (level < 5) {
                level = 5;
            }
        }
    }

    /**
     * Moves the tilt up towards its upper limit of 2300.
     */
    public void balanceLeft(int dt) {

        int sub = dt / 30;

        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {
            state = STATE_STEERING;
            if (rightBalance < 24) {
                rightBalance += sub;
                if (leftBalance > -24) {
                    leftBalance -= sub;
                }

                if (leftBalance > rightBalance) {
                    rightSpin = true;
                } else {
                    rightSpin = false;
                }
            }

            if (tilt == 180) {
                tilt = 181;
            }

            // tilt can overshoot 2300, for example 2200 + 300 = 2500. That gives level 10, which
            // the check below turns into 2, while 2300 gives level 9 and stays 9.
            if (tilt < 2300) {
                tilt = tilt + dt;
            } else {
                tilt = 2300;
            }

            level = Math.abs(tilt / 250);
            if (level > 9) {
                level = 2;
            }

        }
    }

    public boolean isLeftSpinning() {
        return leftSpin;
    }

    public boolean isRightSpinning() {
        return rightSpin;
    }

    /**
     * Called once per frame. Each call moves the active sequence on by one step, and then the
     * power and tilt checks at the end run in every state.
     */
    public void advanceAnimation() {

        switch (state) {
            case STATE_JUMPING:
                // Calls 1 and 2 leave level unchanged. Calls 3–4 give 7, 5–6 give 6, 7–12 give 5,
                // 13–16 give 6 and 17 gives 7, and the 18th call ends the jump.
                stepIndex++;

                if (stepIndex < 18) {
                    if (stepIndex > 2 && stepIndex <= 4) {
                        level = 7;
                    } else if (stepIndex > 4 && stepIndex <= 6) {
                        level = 6;
                    } else if (stepIndex > 6 && stepIndex <= 12) {
                        level = 5;
                    } else if (stepIndex > 12 && stepIndex <= 16) {
                        level = 6;
                    } else if (stepIndex > 16) {
                        level = 7;
                    }
                } else {
                    stepIndex = 0;
                    level = 0;
                    state = STATE_RUNNING;
                }
                break;

            case STATE_SPRINT:
                // phaseIndex runs from 0 to 11, giving levels 7, 8, 9, 10, 11 in a repeating cycle
                // of five; the 13th call ends the sprint.
                if (phaseIndex < 12) {
                    switch (this.phaseIndex) {
                        case 0:
                        case 5:
                        case 10:
                        case 15:
                            level = 7;
                            break;

                        case 1:
                        case 6:
                        case 11:
                        case 16:
                            level = 8;
                            break;

                        case 2:
                        case 7:
                        case 12:
                        case 17:
                            level = 9;
                            break;

                        case 3:
                        case 8:
                        case 13:
                        case 18:
                            level = 10;
                            break;

                        case 4:
                        case 9:
                        case 14:
                        case 19:
                            level = 11;
                            break;
                    }
                    phaseIndex++;
                } else {
                    phaseIndex = 0;
                    level = 0;
                    state = STATE_RUNNING;
                }
                break;

            case STATE_RESET:

                // Calls 3–4 give level 12, 5–6 give 13, 7–8 give 14 and 9–10 give 13, while calls
                // 1–2 and 11 keep the current level; the 12th call ends the reset.
                frameIndex++;
                if (frameIndex < 12) {
                    if (frameIndex > 2 && frameIndex <= 4) {
                        level = 12;
                    } else if (frameIndex > 4 && frameIndex <= 6) {
                        level = 13;
                    } else if (frameIndex > 6 && frameIndex <= 8) {
                        level = 14;
                    } else if (frameIndex > 8 && frameIndex <= 10) {
                        level = 13;
                    }
                } else {
                    frameIndex = 0;
                    level = 0;
                    state = STATE_RUNNING;
                }

                break;
        }


        // With power below 4 both balances are zeroed, so updateX stops drifting.
        if (power < 4) {
            leftBalance = 0;
            rightBalance = 0;
        }

        if (tilt == 1800) {
            leftSpin = false;
            rightSpin = false;
        }
    }


    /**
     * Puts the state into the jumping state.
     */
    public void beginJump() {
        // A sequence can start only from running, steering or out of time. Zeroing the balances
        // stops updateX from drifting during it.
        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {
            leftBalance = 0;
            rightBalance = 0;
            state = STATE_JUMPING;
        }
    }

    /**
     * puts the state into the sprint state
     */
    public void beginBoost() {
        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {
            leftBalance = 0;
            rightBalance = 0;
            state = STATE_SPRINT;
        }
    }

    /**
     * puts the state into the reset state
     */
    public void beginSpin() {
        if (state != STATE_JUMPING && state != STATE_SPRINT && state != STATE_RESET) {
            leftBalance = 0;
            rightBalance = 0;
            state = STATE_RESET;
        }
    }

    public int getTilt() {
        return tilt;
    }

    private void decayTilt() {
        tilt--;
    }

    public void onIdleTick() {

    }

    /**
     * This is the centre of the object of reference.
     */
    public int getCenterOfObject() {
        // Matches getMidpointX for the width of 24 (both give x + 12), but differs for odd widths:
        // 25 gives x + 12 here and x + 13 there.
        return this.xPosition + objectWidth / 2;
    }

    public int getMidpointX() {
        return this.xPosition + objectWidth - objectWidth / 2;
    }

    /**
     * Returns the bottom limit of the object's bounding box.
     */
    public int getBottomLimit() {
        // e.g. the initial y of 20 with height 21 gives 20 + 21 - 2 = 39.
        return this.getY() + objectHeight - 2;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void resume() {
        stopped = false;
    }

}
