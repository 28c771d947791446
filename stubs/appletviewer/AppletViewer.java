/*
 * Stand-in for the applet viewer, which Java no longer ships: it runs one applet in a Frame.
 *
 *   java appletviewer.AppletViewer <applet class> [name=value ...]
 */
package appletviewer;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AppletViewer implements AppletStub {

  Map parameters = new HashMap();

  public static void main(String[] args) throws Exception {
    open(args);
  }

  /**
   * Creates the applet with its parameters, puts it in a Frame, calls init() and start() and shows
   * the window; closing the window calls stop() and destroy() and ends the program.
   */
  public static Applet open(String[] args) throws Exception {
    AppletViewer viewer = new AppletViewer();
    for (int i = 1; i < args.length; i++) {
      int split = args[i].indexOf('=');
      viewer.parameters.put(args[i].substring(0, split), args[i].substring(split + 1));
    }
    final Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    applet.setStub(viewer);
    Frame frame = new Frame(args[0]);
    frame.add(applet);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        applet.stop();
        applet.destroy();
        System.exit(0);
      }
    });
    applet.init();
    applet.start();
    frame.pack();
    frame.setVisible(true);
    return applet;
  }

  public String getParameter(String name) {
    return (String) parameters.get(name);
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return null;
  }

  public URL getCodeBase() {
    return null;
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }

}
