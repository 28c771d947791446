/*
 * Tests the send applets against a receiver started in the background on a free port: the shown
 * and the received message, content that is not XML, emptied fields, sending direct or through a
 * proxy, and a proxy that is not a URL. Each applet is opened with a sender, receiver, default
 * message, a five-second network timeout and a proxy.
 */
package renlafen.demo.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import renlafen.Console;

import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.junit.Test;

public class SendAppletTest {

  /**
   * The applet viewer takes the class name then name=value parameters; the tests pass an empty
   * proxy where the send should go direct.
   */
  private static String[] parameters(String applet, int port, String message, String proxy) {
    return new String[] {"renlafen.demo.applet." + applet,
      "default_sender=http://localhost/me", "default_receiver=http://localhost:" + port + "/akt",
      "default_message=" + message, "network_timeout=5", "default_proxy=" + proxy};
  }

  @Test
  public void send_shows_the_message_and_the_receiver_gets_it() throws Exception {
    int port = Console.free_port();
    // The receiver binds before the applet opens, so the send cannot come before the bind; it
    // waits five seconds for a connection.
    Future<String> received = AppletTesting.receive(port);
    TestSendApplet applet = (TestSendApplet) AppletTesting.open(parameters("TestSendApplet", port, "<greeting>hello</greeting>", ""));
    try {
      AppletTesting.press(applet, "send");
      String shown = applet.akt_message.getText();
      assertTrue(shown.startsWith("<?xml"));
      assertTrue(shown.contains("<greeting>hello</greeting>"));
      assertTrue(shown.endsWith("*** message sent OK"));
      // get blocks until the background receive ends, and throws if it failed.
      assertTrue(received.get().contains("<greeting>hello</greeting>"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void content_that_is_not_xml_goes_as_text() throws Exception {
    int port = Console.free_port();
    Future<String> received = AppletTesting.receive(port);
    TestSendApplet applet = (TestSendApplet) AppletTesting.open(parameters("TestSendApplet", port, "hello <there", ""));
    try {
      AppletTesting.press(applet, "send");
      // "hello <there" is not well-formed XML, so it goes as a text node and the writer escapes
      // the less-than sign.
      assertTrue(received.get().contains("<akt:body>hello &lt;there</akt:body>"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void clear_empties_the_fields_and_send_then_fails() throws Exception {
    // Port 1 is never contacted: after clear the receiver field is empty, and making a URL from it
    // fails.
    TestSendApplet applet = (TestSendApplet) AppletTesting.open(parameters("TestSendApplet", 1, "hello", ""));
    try {
      AppletTesting.press(applet, "clear");
      assertEquals("", applet.sender_field.getText() + applet.receiver_field.getText() + applet.message_field.getText());
      AppletTesting.press(applet, "send");
      assertTrue(applet.akt_message.getText().startsWith("java.net.MalformedURLException"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void send_goes_direct_or_through_the_proxy() throws Exception {
    int port = Console.free_port();
    Future<String> received = AppletTesting.receive(port);
    TestSendAppletWithProxy applet = (TestSendAppletWithProxy) AppletTesting.open(parameters("TestSendAppletWithProxy", port, "direct", ""));
    try {
      AppletTesting.press(applet, "send");
      assertTrue(received.get().contains("<akt:body>direct</akt:body>"));

      // the receiver takes the proxied request, so it stands as the proxy of a receiver that is not there
      int proxy_port = Console.free_port();
      // A fresh receive is needed because each one takes a single message and the first has
      // already ended.
      received = AppletTesting.receive(proxy_port);
      applet.proxy_field.setText("http://localhost:" + proxy_port + "/");
      applet.message_field.setText("proxied");
      AppletTesting.press(applet, "send");
      assertTrue(received.get().contains("<akt:body>proxied</akt:body>"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void proxy_that_is_not_a_url_sends_nothing() throws Exception {
    int port = Console.free_port();
    Future<String> received = AppletTesting.receive(port);
    TestSendAppletWithProxy applet = (TestSendAppletWithProxy) AppletTesting.open(parameters("TestSendAppletWithProxy", port, "hello", "no proxy"));
    try {
      AppletTesting.press(applet, "send");
      // The text must hold the message's closing tag followed by the proxy's URL error.
      assertTrue(applet.akt_message.getText().contains("</rdf:RDF>\njava.net.MalformedURLException"));
      try {
        received.get();
        fail("a message was sent");
      } catch (ExecutionException e) {
        // With nothing sent, the five-second accept times out, and the Future wraps that
        // SocketTimeoutException in an ExecutionException.
        assertTrue(e.getCause() instanceof SocketTimeoutException);
      }
    } finally {
      AppletTesting.close(applet);
    }
  }

}
