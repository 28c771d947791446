/*
 * Stand-in for com.sun.xml.tree.XmlDocument of the old XML tree library, which no registry serves
 * in a form that loads on Java 17: a document whose elements are ElementNodes and whose texts are
 * TextNodes, handed on to xercesImpl's DOM, with only the members that renlafen calls.
 */
package com.sun.xml.tree;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XmlDocument extends DocumentImpl {

  public Element createElement(String tag_name) {
    return new ElementNode(this, tag_name);
  }

  public Text createTextNode(String data) {
    return new TextNode(this, data);
  }

  /**
   * Parses without namespace processing, so prefixes need no declaration. The parser builds the
   * tree through createElement and createTextNode above; a text that is not well-formed throws
   * SAXException and nothing is printed.
   */
  public static XmlDocument createXmlDocument(InputSource in, boolean validate) throws SAXException, IOException {
    DOMParser parser = new DOMParser();
    parser.setFeature("http://xml.org/sax/features/namespaces", false);
    parser.setFeature("http://xml.org/sax/features/validation", validate);
    parser.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
    parser.setProperty("http://apache.org/xml/properties/dom/document-class-name", XmlDocument.class.getName());
    parser.setErrorHandler(new DefaultHandler());
    parser.parse(in);
    return (XmlDocument) parser.getDocument();
  }

  /**
   * Moves a node of another document, with its subtree, into this one.
   */
  public void changeNodeOwner(Node node) {
    adoptNode(node);
  }

  public void write(OutputStream out) throws IOException {
    write(new StreamResult(out));
  }

  public void write(Writer out) throws IOException {
    write(new StreamResult(out));
  }

  /**
   * UTF-8 with the XML declaration, indented for reading.
   */
  private void write(StreamResult out) throws IOException {
    try {
      Transformer transformer = TransformerFactory.newInstance().newTransformer();
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
      transformer.transform(new DOMSource(this), out);
    } catch (TransformerException e) {
      throw new IOException(e);
    }
  }

}
