/*
 * Tests KQML messages: the compose and send/receive demos, reading the performative and parameters
 * back from the wire form, and building a message whose content is an element taken from another
 * message. tell builds a tell message with sender, receiver, language and the given content;
 * xml_content parses a small document whose text is hellothere.
 */
package renlafen.kqml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import renlafen.Console;
import renlafen.kqml.demo.TestKqmlCompose;
import renlafen.kqml.demo.TestKqmlReceive;
import renlafen.kqml.demo.TestKqmlSend;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class KqmlTest {

  @Rule
  public Console console = new Console();

  private static KqmlMessage tell(KqmlParam content) throws Exception {
    return new KqmlMessage("tell", new KqmlParam[] {
      new KqmlParam("sender", "http://localhost/me"),
      new KqmlParam("receiver", "http://localhost/you"),
      new KqmlParam("language", "prolog"),
      content});
  }

  private static KqmlParam xml_content() throws Exception {
    // The content value is a whole parsed document; its text, "hello" then "there", reads back as
    // hellothere.
    return new KqmlParam("content", XmlDocument.createXmlDocument(new InputSource(new StringReader("<x><y>hello</y><z>there</z></x>")), false));
  }

  @Test
  public void compose_prints_the_message_and_its_content_text() {
    TestKqmlCompose.main(new String[0]);
    String out = Console.output();
    assertTrue(out.contains("<akt-kqml:hasPerformative>tell</akt-kqml:hasPerformative>"));
    assertTrue(out.endsWith("Content of KQML message:\nhellothere\n"));
  }

  @Test
  public void sent_message_is_received_with_its_content() throws Exception {
    String port = "" + Console.free_port();
    // An empty wait text makes start return at once, since every string contains it; the
    // half-second sleep below gives the receiver time to bind instead.
    Thread receiver = Console.start(TestKqmlReceive::main, new String[] {port}, "");
    Thread.sleep(500);
    TestKqmlSend.main(new String[] {"http://localhost/me", "http://localhost:" + port + "/kqml"});
    receiver.join(10000);
    String out = Console.output();
    assertTrue(out.contains("KQML message received:"));
    assertTrue(out.endsWith("Content of KQML message:\nhellothere\n"));
  }

  @Test
  public void parameters_are_read_back_from_the_wire_form() throws Exception {
    ByteArrayOutputStream wire = new ByteArrayOutputStream();
    // ugly_write gives the form without added whitespace that post sends, so this exercises the
    // parse a received message goes through.
    tell(xml_content()).ugly_write(wire);
    // Decoding as UTF-8 matches the encoding ugly_write sets on its output.
    KqmlMessage message = new KqmlMessage(wire.toString("UTF-8"));

    assertEquals("tell", message.get_performative());
    Map parameters = message.get_parameter_map();
    assertEquals("prolog", ((KqmlParam) parameters.get("language")).value);
    assertEquals("http://localhost/me", ((KqmlParam) parameters.get("sender")).value);
    assertEquals("x", ((ElementNode) ((KqmlParam) parameters.get("content")).value).getNodeName());
    Collection set = message.get_parameter_set();
    // Four entries come back, matching the four parameters given to tell.
    assertEquals(4, set.size());
  }

  @Test
  public void element_parameter_is_embedded() throws Exception {
    Map first = tell(xml_content()).get_parameter_map();
    // The content value here is an element of the first message's document; the second message
    // must take it into its own body.
    KqmlMessage second = tell(new KqmlParam("content", (Node) ((KqmlParam) first.get("content")).value));

    ElementNode content = (ElementNode) ((KqmlParam) second.get_parameter_map().get("content")).value;
    assertEquals("hellothere", second.get_subtree_text(content));
    // Empty output shows that building the second message printed no error or stack trace.
    assertEquals("", Console.output());
  }

}
