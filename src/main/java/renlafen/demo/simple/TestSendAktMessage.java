/*
 * Prints and then sends the second argument as content, from a fixed sender URL to the URL in the
 * first argument. The content is tried as XML first and rebuilt as plain text on a SAXException.
 */
package renlafen.demo.simple;

import renlafen.core.AktMessage;

import java.net.URL;

import org.xml.sax.SAXException;

/** 
 * Demo of sending simple AktMessages.
 * 
 */
public class TestSendAktMessage {

  public static void main(String[] args) {

    // Exactly two arguments are required; wrong usage exits with status 0.
    if (args.length != 2) {
      System.err.println("usage: java -classpath ... TestSendAktMessage <url> <message content>");
      System.exit(0);
    }

    String sender_string = "http://dummy.host/akt/agent/me";
    String receiver_string = args[0];

    // print adds no line break, so "Message:" appears on the URI's line.
    System.out.print("Receiver URI:" + receiver_string);

    try {
      URL sender = new URL(sender_string);
      URL receiver = new URL(receiver_string);

      //trying catching SAXException
      AktMessage message = null;
      try {
        message = new AktMessage(sender, receiver, true, args[1]); //rdf
      } catch (SAXException se) {
        // Only a parse failure switches to text; a failure here or a bad URL goes to the outer
        // catch.
        message = new AktMessage(sender, receiver, false, args[1]); //text
      }

      System.out.println("Message:");
      System.out.println("========");
      message.write(System.out);
      System.out.println("========");

      // The OK line is printed only if send returns without throwing.
      message.send();
      System.out.println("***OK: message sent");
    } catch (Exception e) {
      System.err.println("***ERROR: " + e.toString());
    }
  }

}
