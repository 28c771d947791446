/*
 * Tests the threaded receive applet: after Wait the button reads Stop and arriving messages are
 * appended to the area, a second Wait only adds a notice, and Stop frees the port even while a
 * message is half read. Another test breaks off a connection mid-body and checks by rebinding that
 * the port is freed; an empty port field gives a prompt.
 */
package renlafen.demo.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import renlafen.Console;

import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ReceiveAppletWithThreadTest {

  @Test
  public void receiver_thread_appends_every_message_until_stop() throws Exception {
    int port = Console.free_port();
    TestReceiveAppletWithThread applet = (TestReceiveAppletWithThread) AppletTesting.open("renlafen.demo.applet.TestReceiveAppletWithThread");
    try {
      applet.port_field.setText("" + port);
      AppletTesting.press(applet, "wait");
      assertEquals("Stop", applet.clear_button.getLabel());
      // These sends come after press has returned, so the applet must be receiving on another
      // thread.
      AppletTesting.send(port, "first");
      AppletTesting.send(port, "second");
      // Each send waits for the 200 answer before the next starts, so seeing "second" means
      // "first" was handled too.
      AppletTesting.wait_for(applet.message_area, "second");
      AppletTesting.press(applet, "wait");
      String shown = applet.message_area.getText();
      assertTrue(shown.startsWith("Waiting for incoming connection...\n"));
      assertTrue(shown.contains("<akt:body>first</akt:body>"));
      // The area must end with the last message's closing tag and the notice from the second Wait.
      assertTrue(shown.endsWith("</rdf:RDF>\nalready waiting...\n"));

      // Stop frees the port, even while a message is half read, so that a new wait on it works
      try (Socket client = new Socket("localhost", port)) {
        // The headers promise ten bytes and none follow, so the message is still half read when
        // Stop is pressed.
        client.getOutputStream().write("POST /akt HTTP/1.0\r\nContent-Length: 10\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
        Thread.sleep(200);
        AppletTesting.press(applet, "clear");
      }
      assertEquals("Clear", applet.clear_button.getLabel());
      applet.port_field.setText("" + port);
      AppletTesting.press(applet, "wait");
      assertEquals("Stop", applet.clear_button.getLabel());
      AppletTesting.send(port, "third");
      assertTrue(AppletTesting.wait_for(applet.message_area, "third").contains("<akt:body>third</akt:body>"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void connection_that_breaks_off_ends_the_receiver_and_frees_the_port() throws Exception {
    int port = Console.free_port();
    TestReceiveAppletWithThread applet = (TestReceiveAppletWithThread) AppletTesting.open("renlafen.demo.applet.TestReceiveAppletWithThread");
    try {
      applet.port_field.setText("" + port);
      AppletTesting.press(applet, "wait");
      try (Socket client = new Socket("localhost", port)) {
        // Only five of the ten promised bytes arrive before the socket closes, so the receiver
        // meets end of stream inside the body.
        client.getOutputStream().write("POST /akt HTTP/1.0\r\nContent-Length: 10\r\n\r\nshort".getBytes(StandardCharsets.US_ASCII));
      }
      // Tries to bind the port every 50 ms for up to five seconds; a BindException means the
      // applet still holds it.
      for (int i = 0; i < 100; i++) {
        try {
          new ServerSocket(port).close();
          return;
        } catch (BindException e) {
          Thread.sleep(50);
        }
      }
      fail("port " + port + " is still bound");
    } finally {
      AppletTesting.close(applet);
    }
  }

  @Test
  public void empty_port_asks_for_one() throws Exception {
    TestReceiveAppletWithThread applet = (TestReceiveAppletWithThread) AppletTesting.open("renlafen.demo.applet.TestReceiveAppletWithThread");
    try {
      AppletTesting.press(applet, "wait");
      assertEquals("Please enter a port no. to use!!!\n", applet.message_area.getText());
    } finally {
      AppletTesting.close(applet);
    }
  }

}
