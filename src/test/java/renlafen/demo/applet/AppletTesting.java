package renlafen.demo.applet;

import renlafen.core.AktMessage;
import renlafen.core.RenlaFenReceiver;

import appletviewer.AppletViewer;

import com.sun.xml.tree.XmlDocument;

import java.applet.Applet;
import java.awt.GraphicsEnvironment;
import java.awt.TextComponent;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.StringWriter;
import java.net.URL;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Assume;

/**
 * Test helper: starts an applet through the applet viewer stand-in, presses its buttons and
 * receives what it sends.
 */
public class AppletTesting {

  /**
   * class name and name=value parameters, as the applet viewer takes them
   */
  public static Applet open(String... args) throws Exception {
    Assume.assumeFalse("java.applet.Applet needs a display", GraphicsEnvironment.isHeadless());
    return AppletViewer.open(args);
  }

  public static void close(Applet applet) {
    applet.stop();
    applet.destroy();
    ((Window) applet.getParent()).dispose();
  }

  public static void press(Applet applet, String command) {
    ((ActionListener) applet).actionPerformed(new ActionEvent(applet, ActionEvent.ACTION_PERFORMED, command));
  }

  /**
   * Waits up to ten seconds for area to hold text, and returns what it holds.
   */
  public static String wait_for(TextComponent area, String text) throws InterruptedException {
    for (int i = 0; i < 200 && !area.getText().contains(text); i++) {
      Thread.sleep(50);
    }
    return area.getText();
  }

  public static void send(int port, String text) throws Exception {
    new AktMessage(new URL("http://localhost/me"), new URL("http://localhost:" + port + "/akt"), text).send(5);
  }

  /**
   * Binds port now, and receives one message on it in the background, written out as XML.
   */
  public static Future<String> receive(int port) throws IOException {
    final RenlaFenReceiver receiver = new RenlaFenReceiver(port);
    return Executors.newSingleThreadExecutor().submit(() -> {
      XmlDocument message = receiver.receive_message(5, null);
      StringWriter writer = new StringWriter();
      message.write(writer);
      return writer.toString();
    });
  }

}
