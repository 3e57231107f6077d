package com.baidu.dx.personalize.ring.util;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import com.baidu.dx.personalize.ring.model.RingItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingDetailFileTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A ring written to detail.dat the way SaveDetailRunnable does comes back the way LocalRingView reads it. */
    @Test
    public void ringSurvivesDetailFile() {
        RingItem ring = new RingItem();
        ring.setId(42);
        ring.setName("Morning");
        ring.setAuthor("Band");
        ring.setPath("/sdcard/myring/Morning_42.mp3");
        ring.setSize(2048);
        ring.setDuration(65000);
        String dir = tmp.getRoot() + "/ring/";
        FileUtil.writeFile(ring.getData() + ring.getData(), dir, "detail.dat");

        List<String> lines = FileUtil.readLines(new File(dir + "detail.dat"));
        assertEquals(2, lines.size());
        RingItem read = new RingItem(lines.get(0));
        assertEquals(42, read.getId());
        assertEquals("Morning", read.getName());
        assertEquals("/sdcard/myring/Morning_42.mp3", read.getPath());
        assertEquals("2.0KB", read.getSizeText());
        assertEquals("1:05", read.getTime());
    }

    @Test
    public void missingDetailFileReadsAsNoLines() {
        assertEquals(0, FileUtil.readLines(new File(tmp.getRoot(), "none.dat")).size());
    }

    @Test
    public void sizeTextKeepsTextThatIsNoNumber() {
        assertEquals("512B", RingUtil.formatSize("512"));
        assertEquals("1.5MB", RingUtil.formatSize("1572864"));
        assertEquals("12KB", RingUtil.formatSize("12KB"));
        assertEquals("Song", RingUtil.formatName(" Song.MP3 "));
    }
}
