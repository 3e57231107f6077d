package com.nd.hilauncherdev.drawer.view.searchbox.hotword;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HotWordParserTest {

    @Test
    public void theFieldIsReadFromTheTopArrayOrTheFirstArrayOfTheObject() throws Exception {
        assertEquals(Arrays.asList("news", "weather"),
                HotWordParser.parseField("[{\"word\":\"news\"},{\"x\":1},{\"word\":\"weather\"}]", "word"));
        assertEquals(Arrays.asList("maps"),
                HotWordParser.parseField("{\"code\":0,\"list\":[{\"word\":\"maps\"}]}", "word"));
    }
}
