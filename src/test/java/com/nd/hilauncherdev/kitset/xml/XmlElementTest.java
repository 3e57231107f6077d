package com.nd.hilauncherdev.kitset.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlElementTest {

    @Test
    public void readsTheRecommendListAsTheLoaderWalksIt() {
        XmlElement root = XmlElement.parse("<recommend_list><recommend><apk>"
                + "<package_name> com.example.app </package_name>"
                + "<apk_path src=\"local\">app.apk</apk_path></apk></recommend></recommend_list>", null);

        XmlElement list = root.getChild("recommend_list");
        assertEquals(1, list.getChildren().size());
        XmlElement apk = ((XmlElement) list.getChildren().get(0)).getChild("apk");
        assertEquals("com.example.app", apk.getChildText("package_name", null));
        assertEquals("none", apk.getChildText("app_name", "none"));
        assertEquals("local", apk.getChild("apk_path").getAttribute("src"));
        assertEquals("app.apk", apk.getChild("apk_path").getText());
    }

    @Test
    public void textThatIsNotXmlGivesNothing() {
        assertNull(XmlElement.parse("<open><never-closed>", null));
        assertNull(XmlElement.parse("", null));
    }
}
