/*
 * Provides static helpers for searching, reading, serializing and building W3C DOM trees. Lookups
 * walk depth-first in document order: getNode stops at the first node whose name matches, while
 * getNodeList gathers every match. Serialization writes names, attribute values and text exactly
 * as stored, and createNode escapes its text up front with escapeForXML, so text built that way
 * comes out as entity references.
 */
package com.dralanor.scratch.core.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SCRATCHXmlUtils {

    /**
     * Serializes the document's first child and not the document node, whose "#document" name
     * would otherwise be written as a tag.
     */
    public static String documentToString(Document doc) {
        StringBuilder result = new StringBuilder();

        nodeToString(doc.getFirstChild(), result);

        return result.toString();
    }

    public static String nodeToString(Node node) {
        StringBuilder result = new StringBuilder();

        nodeToString(node, result);

        return result.toString();
    }

    /**
     * Checks the node before its children, so a search that starts on a match returns that node;
     * e.g. searching <a><b/><c><b/></c></a> for "b" returns the first b.
     */
    public static Node getNode(Node node, String nodeName) {
        if (node == null || nodeName == null) {
            return null;
        }

        if (nodeName.equals(node.getNodeName())) {
            return node;
        }

        NodeList nodeList = node.getChildNodes();

        for (int childItem = 0; childItem < nodeList.getLength(); childItem++) {
            Node nodeWanted = getNode(nodeList.item(childItem), nodeName);
            if (nodeWanted != null) {
                return nodeWanted;
            }
        }

        return null;
    }

    public static String getNodeValue(Node node, String nodeName) {
        return getNodeValue(getNode(node, nodeName));
    }

    /**
     * Returns text only when the first child is a text node; for <a><b/>x</a> the first child is
     * an element, so the result is null, and <a/> also gives null. Only that one text node is
     * read.
     */
    public static String getNodeValue(Node node) {
        if (node != null) {
            Node firstChild = node.getFirstChild();
            if (firstChild != null && firstChild.getNodeType() == Node.TEXT_NODE) {
                return firstChild.getNodeValue();
            }
        }

        return null;
    }

    /**
     * Never returns null: a null node or null name yields an empty list.
     */
    public static List<Node> getNodeList(Node node, String name) {
        List<Node> nodes = new ArrayList<>();
        if (node != null && name != null) {
            searchNode(node, name, nodes);
        }

        return nodes;
    }

    /**
     * Matches names exactly and returns the first match's value; returns null when the node has no
     * attributes (a text node, for example) or has none by that name.
     */
    public static String getAttribute(Node node, String attrName) {
        NamedNodeMap nnp = node.getAttributes();
        if (nnp == null || (nnp.getLength() == 0)) {
            return null;
        }
        for (int i = 0; i < nnp.getLength(); i++) {
            Node n = nnp.item(i);
            if (attrName.equals(n.getNodeName())) {
                return n.getNodeValue();
            }
        }
        return null;
    }

    public static Node createNode(Document doc, String nodeTag, String data) {
        Element node = doc.createElement(nodeTag);

        // The stored text already holds entity references, e.g. "a&b" is stored as "a&amp;b".
        node.setTextContent(escapeForXML(data));

        return node;
    }

    /**
     * Adds a match before descending into it, so a match nested inside another match is listed
     * after its ancestor.
     */
    private static void searchNode(Node node, String name, List<Node> nodes) {
        if (name.equals(node.getNodeName())) {
            nodes.add(node);
        }

        NodeList list = node.getChildNodes();

        for (int i = 0; i < list.getLength(); i++) {
            searchNode(list.item(i), name, nodes);
        }
    }

    /**
     * An element with no children is closed in the short form, e.g. <br a="1"/>. Only element and
     * text children are written; comments, CDATA and other node types are skipped.
     */
    private static void nodeToString(Node node, StringBuilder sb) {
        sb.append("<");
        sb.append(node.getNodeName());

        if (node.getAttributes() != null && node.getAttributes().getLength() > 0) {
            for (int i = 0; i < node.getAttributes().getLength(); i++) {
                Node attr = node.getAttributes().item(i);
                sb.append(" ");
                sb.append(attr.getNodeName());
                sb.append("=");
                sb.append("\"");
                sb.append(attr.getNodeValue());
                sb.append("\"");
            }
        }

        NodeList childs = node.getChildNodes();
        if (childs.getLength() == 0) {
            sb.append("/>");
        } else {
            sb.append(">");
            for (int i = 0; i < childs.getLength(); i++) {
                Node child = childs.item(i);
                switch (child.getNodeType()) {
                    case Node.ELEMENT_NODE: {
                        nodeToString(child, sb);
                        break;
                    }
                    case Node.TEXT_NODE: {
                        sb.append(child.getNodeValue());
                        break;
                    }
                }
            }
            sb.append("</");
            sb.append(node.getNodeName());
            sb.append(">");
        }
    }

    /**
     * Characters up to 0x7e are kept as-is, except the five XML specials, which become named
     * entities. Higher characters become numeric references, e.g. 'é' (0xE9) becomes "&#233;". A
     * surrogate pair becomes one reference, e.g. U+1F600 becomes "&#128512;". Lone surrogates are
     * dropped.
     */
    public static String escapeForXML(String text) {
        if (text == null) {
            return null;
        } else {
            final StringBuilder filtered = new StringBuilder();
            for (int index = 0; index < text.length(); index++) {
                char c = text.charAt(index);
                switch (c) {
                    case '&':
                        filtered.append("&amp;");
                        break;
                    case '<':
                        filtered.append("&lt;");
                        break;
                    case '>':
                        filtered.append("&gt;");
                        break;
                    case '"':
                        filtered.append("&quot;");
                        break;
                    case '\'':
                        filtered.append("&apos;");
                        break;
                    default:
                        if (c > 0x7e) {
                            if (Character.isHighSurrogate(c) && (index + 1) < text.length()) {
                                final char next = text.charAt(index + 1);
                                if (Character.isSurrogatePair(c, next)) {
                                    filtered.append("&#" + Character.toCodePoint(c, next) + ";");
                                    // Skips the low surrogate that is already part of the
                                    // reference.
                                    index++;
                                }
                            } else if ((c >= 0x1 && c <= 0xD7FF) || (c >= 0xE000 && c <= 0xFFFD
                                    && (c > 0x8 || c < 0x1) && (c > 0xc || c < 0xb)
                                    && (c > 0x1f || c < 0xe)
                                    && (c > 0x84 || c < 0x7f)
                                    && (c > 0x86 || c < 0x9f))) {
                                filtered.append("&#" + (int) c + ";");
                            }
                            // any other character is dropped
                        } else {
                            // Characters up to 0x7e, including control characters such as tab or
                            // newline, are copied unchanged.
                            filtered.append(c);
                        }
                }
            }
            return filtered.toString();
        }
    }
}
