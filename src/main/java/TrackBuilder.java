/*
 * Builds a 48-row course in which each row holds 16 Flag slots. The rows are drawn from a random
 * source seeded by difficulty, so the same difficulty always gives the same track. buildTrack sets
 * the difficulty and the gate spacing, draws a row type for each row, and passes it to createRow,
 * which turns the type into fixed Flag placements; it then overwrites the start and finish rows.
 * Callers read the result through getObstacles, getRow and countTiles. buildTrack must run first,
 * because the constructor leaves every row null.
 */
import com.cheekygroup.J2MEShared.util.RandomSource;

/**
   Class for managing track data.
 */
public class TrackBuilder {

  int obstacleTotal;

  int scrollPosition;

  /**
   * Reseeded on every buildTrack call, so any values drawn before that call have no effect on the
   * track.
   */
  RandomSource rng = new RandomSource();

  public static final byte KIND_TREES = 0;

  public static final byte KIND_SLALOM = 1;

  public static final byte KIND_PLOUGH = 2;

  public static final byte KIND_RIVER = 3;

  public static final byte KIND_ROCK = 4;

  public static final byte KIND_START = 5;

  public static final byte KIND_FINISH = 6;

  public static final byte KIND_JUMP = 7;

  public static final byte KIND_DRIVE = 8;

  public static final byte KIND_PARK = 9;


  /**
   * Sized ROWS by LANES * 2, i.e. 48 by 16, which matches the 16 slots every createRow result has;
   * buildTrack replaces whole rows with new arrays.
   */
  Flag[][] obstacles;

  int cursor;

  public int offset;

  private int lapCount;

  private int lastRow;

  private static final short ROWS = 48;

  private static final short LANES = 8;

  private static final short VIEW_ROWS = 48;

  public byte[][] tileData = new byte[LANES][VIEW_ROWS];

  public short[][] tileFlags;

  private byte phase = 0;

  private static final short TYPE_TREES_TOP = 0;

  private static final short TYPE_TREES_MIDDLE0 = 1;

  private static final short TYPE_TREES_MIDDLE1 = 2;

  private static final short TYPE_TREES_MIDDLE2 = 3;

  private static final short TYPE_TREES_MIDDLE3 = 4;

  private static final short TYPE_TREES_BOTTOM = 5;

  private static final short TYPE_PLOUGH_JUMP = 6;

  private static final short TYPE_SLALOM0 = 7;

  private static final short TYPE_SLALOM1 = 8;

  private static final short TYPE_SLALOM2 = 9;

  private static final short TYPE_SLALOM3 = 10;

  private static final short TYPE_RIVER_JUMP = 11;

  private static final short TYPE_PLOUGH_PARK = 12;

  private static final short TYPE_START_LINE = 13;

  private static final short TYPE_FINISH_LINE = 14;

  private static final short TYPE_PLOUGH_DRIVE = 15;

  private static final short TYPE_ROCK0 = 16;

  private static final short TYPE_ROCK1 = 17;

  private static final short TYPE_ROCK2 = 18;

  private static final short TYPE_SLALOM4 = 19;

  /**
   * Looked up by array position through getTileName; position n names the row type TYPE_ n.
   */
  public String[] tileNames = {"TREESTOP", "TREESMIDDLE0", "TREESMIDDLE1", "TREESMIDDLE2", "TREESMIDDLE3",
      "TREESBOTTOM", "PLOUGHJUMP", "SLALOM0", "SLALOM1", "SLALOM2", "SLALOM3", "RIVERJUMP", "PLOUGHPARK",
      "STARTLINE", "FINISHLINE", "PLOUGHDRIVE", "ROCK0", "ROCK1", "ROCK2", "SLALOM4"};

  int currentDifficulty = 0;

  int gateWidth = 0;


  /**
   * Any index outside 0..19 throws ArrayIndexOutOfBoundsException.
   */
  public String getTileName(int index) {
    return tileNames[index];
  }

  private void clearState() {
  }

  public TrackBuilder() {
    // Only the outer array is filled here; every row stays null until buildTrack runs.
    obstacles = new Flag[ROWS][LANES * 2];
    obstacleTotal = 0;
    offset = 0;
    scrollPosition = 0;
  }

  /**
   * Returns 8, although each row holds LANES * 2 = 16 slots.
   */
  public byte getLaneCount() {
    return LANES;
  }

  public int getSegmentCount() {
    return ROWS;
  }

  /**
   Returns all the obstacles.
   */
  public Flag[][] getObstacles() {
    return obstacles;
  }

  /**
   * Uses the length of row 0 for every row, which holds because each createRow result has 16
   * slots. Placeholder slots are compared like any other slot.
   */
  public int countTiles(short type) {
    int count = 0;
    for (int y = 0; y < obstacles.length; y++) {
      for (int x = 0; x < obstacles[0].length; x++) {
        if (obstacles[y][x].getType() == type) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   Returns a single row.
   */
  public Flag[] getRow(int index) {
    return obstacles[index];
  }

  public void buildTrack(int difficulty) {

    // createRow reads currentDifficulty and gateWidth, so both must be set before the row loop.
    currentDifficulty = difficulty;

    // Difficulty 0 gives 60, 1 gives 50 and 2 gives 40. Difficulty 3 would give 30 and is raised
    // to 40, while a negative difficulty widens the gates, for example -1 gives 70.
    gateWidth = 60 - (difficulty * 10);

    if (gateWidth < 40) {
      gateWidth = 40;
    }

    // A fixed seed per difficulty makes each track repeatable; difficulty 0 uses seed 0.
    rng.setSeed(200 * difficulty);
    for (int y = 0; y < ROWS; y++) {

      // The drawn value is used directly as the row type for createRow.
      int tileType = rng.nextInt(19);

      // Types 13 and 14 are remapped to 9 and 8 here, so start and finish lines come only from the
      // fixed rows set below.
      if (tileType == TYPE_START_LINE) {
        tileType = TYPE_SLALOM2;
      }
      if (tileType == TYPE_FINISH_LINE) {
        tileType = TYPE_SLALOM1;
      }

      obstacles[y] = createRow(tileType);
      // Traces each chosen type to standard output, for example "|7|".
      System.out.print("|" + tileType + "|");
    }

    // The first row and the last three rows are fixed.
    obstacles[0] = createRow(TYPE_START_LINE);
    // ROWS - 3 is 45. The rows drawn for slots 0 and 45 to 47 are discarded, but the draws still
    // happen, so the types of the other rows stay the same.
    obstacles[ROWS - 3] = createRow(TYPE_FINISH_LINE);
    obstacles[ROWS - 2] = createRow(TYPE_TREES_MIDDLE0);
    obstacles[ROWS - 1] = createRow(TYPE_TREES_MIDDLE1);
  }

  /**
   Returns a row of {@link Flag}'s.
   */
  private Flag[] createRow(int tileType) {
    // Every slot is first filled with a placeholder at -100, -100, so slots that a case leaves
    // unset are never null.
    Flag[] row = new Flag[16];
    for (int x = 0; x < row.length; x++) {
      row[x] = new Flag(0, 0, -100, -100, false, 0);
    }

    // Each case overwrites selected slots with fixed placements. Any type that is not listed falls
    // to default and leaves the row as all placeholders.
    switch (tileType) {

      case TYPE_TREES_TOP:
        row[0] = new Flag(4, 0, 80, 120, true, 1);
        row[1] = new Flag(4, 0, 20, 100, true, 1);
        row[2] = new Flag(4, 0, 20, 100, true, 1);
        row[3] = new Flag(4, 0, 20, 100, true, 1);
        row[4] = new Flag(5, 0, 20, 100, true, 1);
        row[5] = new Flag(5, 0, 20, 100, true, 1);
        row[6] = new Flag(5, 0, 0, 20, true, 1);
        row[7] = new Flag(5, 0, 12, 40, true, 1);
        break;

      case TYPE_TREES_MIDDLE0:
        row[0] = new Flag(4, 0, 90, 120, true, 1);
        row[1] = new Flag(4, 0, 67, 80, true, 1);
        row[2] = new Flag(5, 0, 20, 100, true, 1);
        row[3] = new Flag(5, 0, 63, 10, true, 1);
        row[4] = new Flag(5, 0, 0, 20, true, 1);
        row[5] = new Flag(5, 0, 4, 60, true, 1);
        row[6] = new Flag(5, 0, 22, 68, true, 1);
        row[7] = new Flag(5, 0, 10, 154, true, 1);
        break;

      case TYPE_TREES_MIDDLE1:
        row[0] = new Flag(4, 0, 38, 120, true, 1);
        row[1] = new Flag(4, 0, 12, 80, true, 1);
        row[2] = new Flag(5, 0, 20, 100, true, 1);
        row[3] = new Flag(7, 0, 120, 10, true, 1);
        row[4] = new Flag(5, 0, 0, 20, true, 1);
        row[5] = new Flag(5, 0, 22, 68, true, 1);
        row[6] = new Flag(5, 0, 10, 154, true, 1);
        break;

      case TYPE_TREES_MIDDLE2:
        row[0] = new Flag(4, 0, 13, 120, true, 1);
        row[1] = new Flag(7, 0, 110, 80, true, 1);
        row[2] = new Flag(5, 0, 20, 100, true, 1);
        row[3] = new Flag(5, 0, 50, 10, true, 1);
        row[4] = new Flag(5, 0, 0, 20, true, 1);
        row[5] = new Flag(5, 0, 22, 68, true, 1);
        row[6] = new Flag(5, 0, 10, 154, true, 1);
        break;

      case TYPE_TREES_MIDDLE3:
        row[0] = new Flag(4, 0, 30, 120, true, 1);
        row[1] = new Flag(4, 0, 80, 80, true, 1);
        row[2] = new Flag(5, 0, 20, 100, true, 1);
        row[3] = new Flag(5, 0, 120, 10, true, 1);
        row[4] = new Flag(5, 0, 0, 20, true, 1);
        row[5] = new Flag(5, 0, 22, 68, true, 1);
        row[8] = new Flag(7, 0, 10, 124, true, 1);
        break;

      // Ten types share this two-gate layout, so the fixed start and finish rows get the same
      // flags as these rows.
      case TYPE_TREES_BOTTOM:
      case TYPE_SLALOM0:
      case TYPE_RIVER_JUMP:
      case TYPE_PLOUGH_PARK:
      case TYPE_START_LINE:
      case TYPE_FINISH_LINE:
      case TYPE_PLOUGH_DRIVE:
      case TYPE_ROCK0:
      case TYPE_ROCK1:
      case TYPE_ROCK2:
        row[0] = new Flag(3, 0, 22, 52, true, 1);
        // The second flag of each pair sits gateWidth to the right of the first, e.g. 22 + 50 = 72
        // at difficulty 1.
        row[1] = new Flag(2, 0, 22 + gateWidth, 52, true, 1);
        // The second pair appears from difficulty 2 up; SLALOM2 rows need a difficulty above 2,
        // and SLALOM4 rows one above 0.
        if (currentDifficulty > 1) {
          row[2] = new Flag(3, 0, 72, 166, true, 1);
          row[3] = new Flag(2, 0, 72 + gateWidth, 166, true, 1);
        }
        break;

      case TYPE_PLOUGH_JUMP:
        row[0] = new Flag(8, 0, 44, 40, true, 0);
        row[1] = new Flag(6, 0, 37, 123, true, 0);
        row[2] = new Flag(4, 0, 87, 4, true, 1);
        row[3] = new Flag(4, 0, -32, 40, true, 1);
        row[4] = new Flag(5, 0, 2, 6, true, 1);
        row[5] = new Flag(5, 0, 98, 67, true, 1);
        row[6] = new Flag(5, 0, -2, 109, true, 1);
        row[7] = new Flag(5, 0, 102, 115, true, 1);
        row[8] = new Flag(5, 0, -4, 168, true, 1);
        row[9] = new Flag(5, 0, 104, 179, true, 1);
        break;

      case TYPE_SLALOM1:
        row[0] = new Flag(3, 0, 56, 52, true, 1);
        row[1] = new Flag(2, 0, 56 + gateWidth, 52, true, 1);
        // The second pair needs difficulty 2 or more, as in the shared layout above; slots 4 and 5
        // are then filled whatever the difficulty.
        if (currentDifficulty > 1) {
          row[2] = new Flag(3, 0, 10, 166, true, 1);
          row[3] = new Flag(2, 0, 10 + gateWidth, 166, true, 1);
        }

        row[5] = new Flag(5, 0, 157, 1, true, 1);
        row[4] = new Flag(5, 0, 15, 78, true, 1);
        break;

      case TYPE_SLALOM2:
        row[0] = new Flag(3, 0, 12, 52, true, 1);
        row[1] = new Flag(2, 0, 12 + gateWidth, 52, true, 1);
        if (currentDifficulty > 2) {
          row[2] = new Flag(3, 0, 52, 166, true, 1);
          row[3] = new Flag(2, 0, 52 + gateWidth, 166, true, 1);
        }
        row[5] = new Flag(7, 0, 105, 1, true, 0);
        row[4] = new Flag(5, 0, 100, 178, true, 1);
        break;

      case TYPE_SLALOM3:
        row[0] = new Flag(3, 0, 0, 52, true, 1);
        row[1] = new Flag(2, 0, 0 + gateWidth, 52, true, 1);
        if (currentDifficulty > 1) {
          row[2] = new Flag(3, 0, 40, 166, true, 1);
          row[3] = new Flag(2, 0, 40 + gateWidth, 166, true, 1);
        }
        row[5] = new Flag(7, 0, 160, 2, true, 0);
        row[6] = new Flag(5, 0, 100, 30, true, 1);
        row[7] = new Flag(7, 0, 105, 89, true, 0);
        row[8] = new Flag(5, 0, 190, 8, true, 1);
        break;

      case TYPE_SLALOM4:
        row[0] = new Flag(3, 0, 0, 52, true, 1);
        row[1] = new Flag(2, 0, 0 + gateWidth, 52, true, 1);
        if (currentDifficulty > 0) {
          row[2] = new Flag(3, 0, 40, 166, true, 1);
          row[3] = new Flag(2, 0, 40 + gateWidth, 166, true, 1);
        }
        row[5] = new Flag(5, 0, 10, 1, true, 1);
        row[6] = new Flag(7, 0, 100, 18, true, 0);
        row[7] = new Flag(5, 0, 105, 1, true, 1);
        row[8] = new Flag(5, 0, 30, 108, true, 1);
        break;

      // Types without a case, including any value outside 0..19, return the all-placeholder row.
      default:
        break;
    }
    return row;
  }


}
