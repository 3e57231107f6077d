package com.daldato.appstate;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceParamsBuilderTest {
    @Test
    public void queryNamesThePackageAndScreen() {
        String query = DeviceParamsBuilder.buildQueryString(RuntimeEnvironment.getApplication());
        assertTrue(query, query.contains("pkg=com.daldato.dxhome"));
        assertTrue(query, query.matches(".*(^|&)w=\\d+.*"));
        assertTrue(query, query.matches(".*(^|&)v=-?\\d+.*"));
    }
}
