/*
 * Sends the second argument as content to the URL in the first, with no sender, and prints the
 * reply read back. The content is tried as XML first; if that parse fails, it is sent as plain
 * text.
 */
package renlafen.demo.simple;

import renlafen.core.AktMessage;

import java.net.URL;

import org.xml.sax.SAXException;

/** 
 * Demo of sending piggy-packed AktMessages.
 * 
 */
public class TestPiggyPackedSender {

  public static void main(String[] args) {

    if (args.length != 2) {
      System.err.println("usage: java -classpath ... TestPiggyPackedSender <url> <message content>");
      System.exit(0);
    }

    String receiver_string = args[0];
    // print adds no line break, so "Message:" continues on this same line.
    System.out.print("Receiver URI:" + receiver_string);

    try {
      URL receiver = new URL(receiver_string);

      //trying catching SAXException
      AktMessage message = null;
      try {
        message = new AktMessage(null, receiver, true, args[1]); //rdf
      } catch (SAXException se) {
        // Only a SAXException from the XML attempt triggers this text fallback; other errors reach
        // the outer catch.
        message = new AktMessage(null, receiver, false, args[1]); //text
      }

      System.out.println("Message:");
      System.out.println("========");
      message.write(System.out);
      System.out.println("====reply====");
      AktMessage reply = message.send_and_receive();
      reply.write(System.out);

      // Printed only after send_and_receive returned a reply and it was written out.
      System.out.println("***OK: message sent");
    } catch (Exception e) {
      System.err.println("***ERROR: " + e.toString());
    }
  }

}
