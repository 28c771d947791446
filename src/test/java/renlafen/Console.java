package renlafen;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.ServerSocket;

import org.junit.rules.ExternalResource;

/**
 * Test helper: as a rule, catches System.out and System.err for the length of a test; runs the
 * demos' main methods and finds free ports on localhost.
 */
public class Console extends ExternalResource {

  public interface Main {
    void main(String[] args) throws Exception;
  }

  private static final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
  private static final PrintStream out = System.out;
  private static final PrintStream err = System.err;

  protected void before() {
    buffer.reset();
    PrintStream caught = new PrintStream(buffer, true);
    System.setOut(caught);
    System.setErr(caught);
  }

  protected void after() {
    System.setOut(out);
    System.setErr(err);
  }

  public static String output() {
    return buffer.toString();
  }

  /**
   * Starts main in a thread, and returns once the output holds wait_text.
   */
  public static Thread start(final Main main, final String[] args, String wait_text) throws InterruptedException {
    Thread thread = new Thread() {
      public void run() {
        try {
          main.main(args);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    thread.start();
    for (int i = 0; i < 100 && !output().contains(wait_text); i++) {
      Thread.sleep(50);
    }
    return thread;
  }

  public static int free_port() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

}
