package com.nd.hilauncherdev.webconnect.versionupdate;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Reads values from the update server's XML answer. */
class UpdateXmlParser {

    /** The text of the first element with this tag name, or null when there is none. */
    static String getTagValue(Document doc, String tag) {
        NodeList nodes = doc.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return null;
        }
        Node node = nodes.item(0);
        return node.getTextContent() == null ? null : node.getTextContent().trim();
    }
}
