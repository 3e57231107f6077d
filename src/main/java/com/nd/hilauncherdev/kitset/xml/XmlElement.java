package com.nd.hilauncherdev.kitset.xml;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * An element of a small XML text read whole into memory: its name, attributes, text and child
 * elements. {@link #parse} returns the document, whose children are the top-level elements.
 */
public class XmlElement {

    private final String name;
    private final Hashtable<String, String> attributes = new Hashtable<String, String>();
    private final Vector<XmlElement> children = new Vector<XmlElement>();
    private final StringBuilder text = new StringBuilder();

    XmlElement(String name) {
        this.name = name;
    }

    /**
     * Reads the text; null when it is empty or not well-formed XML. Namespaces are not resolved,
     * so nameSpaces may be null.
     */
    public static XmlElement parse(String xml, Hashtable nameSpaces) {
        if (xml == null || xml.trim().length() == 0)
            return null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            XmlElement document = new XmlElement(null);
            Vector<XmlElement> stack = new Vector<XmlElement>();
            stack.add(document);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                XmlElement current = stack.lastElement();
                if (event == XmlPullParser.START_TAG) {
                    XmlElement element = new XmlElement(parser.getName());
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        element.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                    }
                    current.children.add(element);
                    stack.add(element);
                } else if (event == XmlPullParser.END_TAG) {
                    stack.remove(stack.size() - 1);
                } else if (event == XmlPullParser.TEXT) {
                    current.text.append(parser.getText());
                }
            }
            // an element left open means the text was cut short
            return stack.size() == 1 ? document : null;
        } catch (Exception e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    /** The first child element of that name, or null. */
    public XmlElement getChild(String childName) {
        for (XmlElement child : children) {
            if (childName.equals(child.name))
                return child;
        }
        return null;
    }

    public Vector getChildren() {
        return children;
    }

    /** The trimmed text of the first child of that name, or def when there is none. */
    public String getChildText(String childName, String def) {
        XmlElement child = getChild(childName);
        return child == null ? def : child.getText();
    }

    public String getText() {
        return text.toString().trim();
    }

    public String getAttribute(String attributeName) {
        return attributes.get(attributeName);
    }
}
