/*
 * Runs the advanced demos' main methods while the console rule catches their output, and checks
 * the printed XML; the last test starts the receiving demo in a thread and sends to it.
 */
package renlafen.demo.advanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import renlafen.Console;

import org.junit.Rule;
import org.junit.Test;

public class AdvancedDemoTest {

  @Rule
  public Console console = new Console();

  @Test
  public void create_prints_the_constraint_message() {
    TestCreateCustomisedMessage.main(new String[0]);
    String out = Console.output();
    assertTrue(out.contains("<akt:sender>http://agents.example/akt/sender</akt:sender>"));
    assertTrue(out.contains("<kraft:constraint-body>a predicate</kraft:constraint-body>"));
  }

  @Test
  public void access_prints_the_constraint_parts() {
    TestAccessCustomisedMessage.main(new String[0]);
    assertTrue(Console.output().endsWith("quantifier:forall\nvariable:var(a)\nbody:a predicate\n"));
  }

  @Test
  public void sent_constraint_message_is_received_as_customised_message() throws Exception {
    String port = "" + Console.free_port();
    // start returns once the waiting line is printed, so the send finds the port bound; it gives
    // up after 100 tries of 50 ms.
    Thread receiver = Console.start(TestReceiveCustomisedMessage::main, new String[] {port}, "waiting for AktMessage at port:" + port);
    TestSendCustomisedMessage.main(new String[] {"http://localhost:" + port + "/akt"});
    receiver.join(10000);
    String out = Console.output();
    assertTrue(out.contains("***OK: message sent"));
    // Splitting on the text and subtracting one counts its occurrences; the parentheses are
    // escaped because split takes a regex.
    assertEquals(2, out.split("<kraft:variable>var\\(a\\)</kraft:variable>").length - 1);
    assertTrue(!out.contains("ERROR"));
  }

}
