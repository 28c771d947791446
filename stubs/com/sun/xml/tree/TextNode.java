/*
 * Stand-in for com.sun.xml.tree.TextNode of the old XML tree library, which no registry serves
 * in a form that loads on Java 17: a text node of an XmlDocument, handed on to xercesImpl's DOM.
 */
package com.sun.xml.tree;

import org.apache.xerces.dom.TextImpl;

public class TextNode extends TextImpl {

  TextNode(XmlDocument owner, String data) {
    super(owner, data);
  }

}
