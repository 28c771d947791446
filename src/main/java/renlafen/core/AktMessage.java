package renlafen.core;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSOutput;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** 
 * A message as an RDF document: an rdf:RDF root holding the sender, the receiver and the body.
 * It is sent by HTTP POST to the receiver's URL.
 *
 */
public class AktMessage extends XmlDocument {

  /**
   * prefix to namespace name, declared on the root that createDOM builds
   */
  protected Map name_space = new LinkedHashMap();

  /**
   * An empty message, for subclasses that build their own body with createDOM.
   */
  public AktMessage() {
    // called before building, so that the entries of an override are in place
    initialise_namespace();
  }

  /**
   * Builds the message from a received stream.
   */
  public AktMessage(String sRDFStream) throws SAXException, Exception {
    this();
    appendChild(parse_element(sRDFStream));
  }

  /**
   * A message whose body is the text.
   */
  public AktMessage(URL sender, URL receiver, String text) throws SAXException, Exception {
    this(sender, receiver, false, text);
  }

  public AktMessage(String sender, String receiver, String text) throws MalformedURLException, SAXException, Exception {
    this(new URL(sender), new URL(receiver), text);
  }

  /**
   * With xml true the content is parsed as XML into the body, and SAXException is thrown when it
   * is not well-formed; with xml false it is put as text. sender and receiver may be null.
   */
  public AktMessage(URL sender, URL receiver, boolean xml, String content) throws SAXException, Exception {
    this();
    Node body = xml ? parse_element(content) : createTextNode(content);
    appendChild(createDOM(this, sender, receiver, body));
  }

  /**
   * the root element of the XML text, moved into this document
   */
  private Node parse_element(String text) throws SAXException, IOException {
    Node root = createXmlDocument(new InputSource(new StringReader(text)), false).getDocumentElement();
    changeNodeOwner(root);
    return root;
  }

  protected void initialise_namespace() {
    name_space.put("rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
    name_space.put("akt", "http://renlafen.example/akt/akt#");
  }

  /**
   * Makes in doc the message's root element: rdf:RDF with akt:sender, akt:receiver and akt:body
   * holding body. A null sender or receiver is left out.
   */
  public ElementNode createDOM(XmlDocument doc, URL sender, URL receiver, Node body) {
    ElementNode root = (ElementNode) doc.createElement("rdf:RDF");
    for (Object prefix : name_space.keySet()) {
      root.setAttribute("xmlns:" + prefix, (String) name_space.get(prefix));
    }
    if (sender != null) {
      root.appendChild(doc.createElement("akt:sender")).appendChild(doc.createTextNode(sender.toString()));
    }
    if (receiver != null) {
      root.appendChild(doc.createElement("akt:receiver")).appendChild(doc.createTextNode(receiver.toString()));
    }
    root.appendChild(doc.createElement("akt:body")).appendChild(body);
    return root;
  }

  /**
   * the first element of that name in the document, or null
   */
  public ElementNode find_element_node(String tag) {
    return (ElementNode) getElementsByTagName(tag).item(0);
  }

  /**
   * the first element of that name inside parent, or null
   */
  public ElementNode find_element_node(ElementNode parent, String tag) {
    return (ElementNode) parent.getElementsByTagName(tag).item(0);
  }

  public Node get_first_child_node(Node node, short type) {
    return next_node(node.getFirstChild(), type);
  }

  public Node get_next_sibling_node(Node node, short type) {
    return next_node(node.getNextSibling(), type);
  }

  /**
   * node or the first of its following siblings that is of that type, or null
   */
  private Node next_node(Node node, short type) {
    while (node != null && node.getNodeType() != type) {
      node = node.getNextSibling();
    }
    return node;
  }

  public String get_element_node_text(ElementNode parent, String tag) {
    return get_subtree_text(find_element_node(parent, tag));
  }

  /**
   * all text below element, in document order
   */
  public String get_subtree_text(ElementNode element) {
    return element.getTextContent();
  }

  /**
   * the sender's URL, or null if the message holds none
   */
  public URL get_sender() throws MalformedURLException {
    ElementNode sender = find_element_node("akt:sender");
    return sender == null ? null : new URL(get_subtree_text(sender));
  }

  private URL get_receiver() throws MalformedURLException {
    return new URL(get_subtree_text(find_element_node("akt:receiver")));
  }

  /**
   * Writes the document with no whitespace added; this is the form that is sent.
   */
  public void ugly_write(OutputStream out) {
    DOMImplementationLS ls = (DOMImplementationLS) getImplementation();
    LSOutput output = ls.createLSOutput();
    output.setByteStream(out);
    output.setEncoding("UTF-8");
    ls.createLSSerializer().write(this, output);
  }

  public void send() throws IOException {
    send(0);
  }

  /**
   * timeout in seconds, 0 for none
   */
  public void send(int timeout) throws IOException {
    post(Proxy.NO_PROXY, timeout).disconnect();
  }

  public void send(URL proxy, int timeout) throws IOException {
    post(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy.getHost(), proxy.getPort())), timeout).disconnect();
  }

  /**
   * Sends the message and returns the reply that the receiver writes on the same connection.
   */
  public AktMessage send_and_receive() throws SAXException, Exception {
    HttpURLConnection connection = post(Proxy.NO_PROXY, 0);
    try {
      return new AktMessage(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    } finally {
      connection.disconnect();
    }
  }

  /**
   * POSTs the wire form to the receiver and throws unless it answers 200.
   */
  private HttpURLConnection post(Proxy proxy, int timeout) throws IOException {
    ByteArrayOutputStream body = new ByteArrayOutputStream();
    ugly_write(body);
    HttpURLConnection connection = (HttpURLConnection) get_receiver().openConnection(proxy);
    connection.setConnectTimeout(timeout * 1000);
    connection.setReadTimeout(timeout * 1000);
    connection.setRequestMethod("POST");
    connection.setRequestProperty("Content-Type", "text/xml");
    connection.setDoOutput(true);
    connection.setFixedLengthStreamingMode(body.size());
    body.writeTo(connection.getOutputStream());
    int code = connection.getResponseCode();
    if (code != HttpURLConnection.HTTP_OK) {
      connection.disconnect();
      throw new IOException("receiver answered " + code);
    }
    return connection;
  }

}
