package com.daldato.launcher.exported;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppSectionBuilderTest {

    @Test
    public void lettersLeadToTheirSectionOrTheNextAndRowsStayInsideSections() {
        String[] titles = {"A", "C"};
        int[] counts = {5, 1};
        int[] index = AppSectionBuilder.build(titles, counts, true);
        assertEquals(0, index[AppSectionBuilder.INDEX.indexOf('#')]);
        assertEquals(0, index[AppSectionBuilder.INDEX.indexOf('A')]);
        assertEquals(5, index[AppSectionBuilder.INDEX.indexOf('B')]);
        assertEquals(5, index[AppSectionBuilder.INDEX.indexOf('Z')]);

        assertArrayEquals(new int[] {0, 4, 5}, SectionPositionMap.getPositions(new SectionPositionMap(titles, counts, 4)));
    }
}
