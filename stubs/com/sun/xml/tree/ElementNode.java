/*
 * Stand-in for com.sun.xml.tree.ElementNode of the old XML tree library, which no registry serves
 * in a form that loads on Java 17: an element of an XmlDocument, handed on to xercesImpl's DOM.
 */
package com.sun.xml.tree;

import org.apache.xerces.dom.ElementImpl;

public class ElementNode extends ElementImpl {

  ElementNode(XmlDocument owner, String name) {
    super(owner, name);
  }

}
