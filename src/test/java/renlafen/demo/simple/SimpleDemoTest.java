/*
 * Runs the simple demos' main methods under the console rule and checks what they print: creating
 * a text and an XML message, printing a message from arguments, sending to a receiver demo started
 * in a thread, sending where nothing listens, and a receiver that replies on the same connection.
 */
package renlafen.demo.simple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import renlafen.Console;

import org.junit.Rule;
import org.junit.Test;

public class SimpleDemoTest {

  @Rule
  public Console console = new Console();

  @Test
  public void create_prints_a_text_and_an_xml_message() {
    TestCreateAktMessage.main(new String[0]);
    String out = Console.output();
    // Two sender elements are expected, one for each of the two messages the demo creates.
    assertEquals(2, out.split("<akt:sender>http://agents.example/akt/sender</akt:sender>").length - 1);
    assertTrue(out.contains("<akt:receiver>http://agents.example/akt/receiver</akt:receiver>"));
    assertTrue(out.contains("<akt:body>this is a plain text</akt:body>"));
    assertTrue(out.contains("<kraft:quantifier>forall</kraft:quantifier>"));
  }

  @Test
  public void print_puts_xml_as_xml_and_other_content_as_text() {
    TestPrintAktMessage.main(new String[] {"http://localhost/me", "http://localhost/you", "<a><b>hi</b></a>"});
    // "1 < 2" does not parse as XML, so it goes into the body as text and its less-than sign is
    // written escaped.
    TestPrintAktMessage.main(new String[] {"http://localhost/me", "http://localhost/you", "1 < 2"});
    String out = Console.output();
    assertTrue(out.contains("<b>hi</b>"));
    assertTrue(out.contains("<akt:body>1 &lt; 2</akt:body>"));
  }

  @Test
  public void print_reports_a_bad_uri_and_missing_arguments() {
    TestPrintAktMessage.main(new String[] {"not a uri", "http://localhost/you", "x"});
    TestPrintAktMessage.main(new String[] {"http://localhost/me"});
    // Comparing the whole output requires the bad URI and the short argument list to print exactly
    // one line each, with no stack trace.
    assertEquals("ERROR: sender/receiver URI is invalid\n"
        + "USAGE: java TestPrintAktMessage <sender URI> <receiver URI> <message-content>\n", Console.output());
  }

  @Test
  public void sent_message_is_printed_by_the_receiver() throws Exception {
    String port = "" + Console.free_port();
    Thread receiver = Console.start(TestRenlaFenReceiver::main, new String[] {port}, "waiting for AktMessage at port:" + port);
    TestSendAktMessage.main(new String[] {"http://localhost:" + port + "/akt", "<greeting>hello</greeting>"});
    receiver.join(10000);
    String out = Console.output();
    assertTrue(out.contains("***OK: message sent"));
    // The greeting must appear exactly twice in the output, which both demos write to.
    assertEquals(2, out.split("<greeting>hello</greeting>").length - 1);
  }

  @Test
  public void send_without_receiver_prints_an_error() throws Exception {
    // free_port closes its socket before returning, so nothing listens on that port and the
    // connect is refused.
    TestSendAktMessage.main(new String[] {"http://localhost:" + Console.free_port() + "/akt", "hello"});
    assertTrue(Console.output().contains("***ERROR: java.net.ConnectException"));
  }

  @Test
  public void piggy_packed_reply_comes_back_to_the_sender() throws Exception {
    String port = "" + Console.free_port();
    Thread receiver = Console.start(TestPiggyPackedReceiver::main, new String[] {port}, "waiting for AktMessage at port:" + port);
    TestPiggyPackedSender.main(new String[] {"http://localhost:" + port + "/akt", "hello"});
    receiver.join(10000);
    String out = Console.output();
    // printed once by the receiver as it sends it, once by the sender as it gets it
    assertEquals(2, out.split("<akt:body>hello. this is a reply</akt:body>").length - 1);
    assertTrue(out.contains("***OK: message sent"));
  }

}
