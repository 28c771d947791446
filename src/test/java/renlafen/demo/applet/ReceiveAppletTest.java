/*
 * Drives the receive applet through its Wait button while a background thread sends a message a
 * second later, then repeats on the same port to show the port is freed between waits. A port that
 * is not a number must show a NumberFormatException.
 */
package renlafen.demo.applet;

import static org.junit.Assert.assertTrue;

import renlafen.Console;

import org.junit.Test;

public class ReceiveAppletTest {

  @Test
  public void wait_shows_a_message_that_arrives() throws Exception {
    final int port = Console.free_port();
    TestReceiveApplet applet = (TestReceiveApplet) AppletTesting.open("renlafen.demo.applet.TestReceiveApplet");
    try {
      applet.port_field.setText("" + port);
      // the applet binds the port when Wait is pressed, and waits there for 5 seconds
      send_later(port, "hello");
      AppletTesting.press(applet, "wait");
      String shown = applet.message_area.getText();
      // The area must hold the waiting notice followed at once by the XML declaration of the
      // received message.
      assertTrue(shown.startsWith("Waiting for incoming message...<?xml"));
      assertTrue(shown.contains("<akt:body>hello</akt:body>"));

      // the port is free again for the next wait
      send_later(port, "again");
      AppletTesting.press(applet, "wait");
      assertTrue(applet.message_area.getText().contains("<akt:body>again</akt:body>"));
    } finally {
      AppletTesting.close(applet);
    }
  }

  /**
   * The one-second delay lets the Wait press bind the port before the send connects; the send
   * gives up after five seconds.
   */
  private static void send_later(final int port, final String text) {
    new Thread(() -> {
      try {
        Thread.sleep(1000);
        AppletTesting.send(port, text);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }).start();
  }

  @Test
  public void port_that_is_not_a_number_shows_an_error() throws Exception {
    TestReceiveApplet applet = (TestReceiveApplet) AppletTesting.open("renlafen.demo.applet.TestReceiveApplet");
    try {
      applet.port_field.setText("port");
      AppletTesting.press(applet, "wait");
      assertTrue(applet.message_area.getText().startsWith("ERROR:java.lang.NumberFormatException"));
    } finally {
      AppletTesting.close(applet);
    }
  }

}
