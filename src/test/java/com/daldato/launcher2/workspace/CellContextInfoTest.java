package com.daldato.launcher2.workspace;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CellContextInfoTest {

    private static VacantCell vacant(int x, int y, int spanX, int spanY) {
        VacantCell cell = new VacantCell();
        cell.cellX = x;
        cell.cellY = y;
        cell.spanX = spanX;
        cell.spanY = spanY;
        return cell;
    }

    @Test
    public void theFirstAreaLargeEnoughTakesTheItemAndClearingEmptiesTheList() {
        CellContextInfo info = new CellContextInfo();
        info.candidates.add(vacant(0, 0, 3, 2));
        info.candidates.add(vacant(2, 3, 2, 1));
        int[] xy = new int[2];

        assertTrue(info.findCellClearing(xy, 2, 1, false));
        assertArrayEquals(new int[] {0, 0}, xy);
        assertFalse(info.findCellClearing(xy, 4, 1, true));
        assertTrue(info.candidates.isEmpty());
    }
}
