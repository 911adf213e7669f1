/*
 * Tests TrackBuilder by writing each built track as text, one line per row and a "layer,x,y "
 * entry per object, so tracks can be compared whole or by prefix. It checks that a level always
 * builds the same track, the fixed first and last rows, that flags pair up in every row, and that
 * countTiles agrees with the rows.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class TrackBuilderTest {

    @Test
    public void theSameLevelBuildsTheSameTrack() {
        assertEquals(layout(1), layout(1));
        assertFalse(layout(0).equals(layout(1)));
    }

    @Test
    public void theFirstAndLastRowsAreFixedAndGatesNarrowWithTheLevel() {
        TrackBuilder track = new TrackBuilder();
        track.buildTrack(0);
        // The 28 characters are the first row's three entries at level 0; at level 2 the layer 2
        // flag stands at 62 instead of 82, so the gate narrows from 60 to 40 pixels.
        assertEquals("3,22,52 2,82,52 0,-100,-100 ", layout(track).substring(0, 28));
        assertEquals(82, track.getRow(45)[1].getX());
        assertEquals(90, track.getRow(46)[0].getX());
        assertEquals(7, track.getRow(47)[3].getLayer());
        track.buildTrack(2);
        assertEquals("3,22,52 2,62,52 3,72,166 2,112,166 ", layout(track).substring(0, 35));
    }

    @Test
    public void everyGateHasBothFlags() {
        TrackBuilder track = new TrackBuilder();
        for (int level = 2; level <= 3; level++) {
            track.buildTrack(level);
            for (int row = 0; row < track.getSegmentCount(); row++) {
                int flags = 0;
                for (Flag flag : track.getRow(row)) {
                    // Layer 2 adds one and layer 3 takes one away, so a row sums to zero only when
                    // both counts match.
                    flags += flag.getLayer() == 2 ? 1 : flag.getLayer() == 3 ? -1 : 0;
                }
                assertEquals("level " + level + " row " + row, 0, flags);
            }
        }
    }

    @Test
    public void flagsAreCountedByTheirLayer() {
        TrackBuilder track = new TrackBuilder();
        track.buildTrack(0);
        int flags = 0;
        for (int row = 0; row < track.getSegmentCount(); row++) {
            for (Flag flag : track.getRow(row)) {
                flags += flag.getLayer() == 2 ? 1 : 0;
            }
        }
        assertEquals(flags, track.countTiles((short) 2));
    }

    static String layout(int level) {
        TrackBuilder track = new TrackBuilder();
        track.buildTrack(level);
        return layout(track);
    }

    static String layout(TrackBuilder track) {
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < track.getSegmentCount(); row++) {
            for (Flag flag : track.getRow(row)) {
                text.append(flag.getLayer()).append(',').append(flag.getX()).append(',').append(flag.getY()).append(' ');
            }
            text.append('\n');
        }
        return text.toString();
    }
}
