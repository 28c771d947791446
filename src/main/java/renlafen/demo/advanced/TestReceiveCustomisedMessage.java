/*
 * Listens on the port given as the only argument through a CustomisedMessageReceiver and waits for
 * one message. It casts that message to CustomisedMessage and prints it, reporting parse, I/O and
 * other failures on separate paths.
 */
package renlafen.demo.advanced;

import renlafen.core.RenlaFenReceiver;

import java.io.IOException;

import org.xml.sax.SAXException;

/** 
 * Demo of receiving a CustomisedMessage.
 * 
 */
public class TestReceiveCustomisedMessage {

  public static void main(String[] args) {

    if (args.length != 1) {
      System.err.println("usage: java TestRenlaFenReceiver <port>");
      // Wrong usage still exits with status 0.
      System.exit(0);
    }

    CustomisedMessage message = null;
    RenlaFenReceiver receiver = null;

    try {
      receiver = new CustomisedMessageReceiver(Integer.parseInt(args[0]));
      System.out.println("waiting for AktMessage at port:" + args[0]);

      // The cast expects the object built by CustomisedMessageReceiver.message_creator; any other
      // type would raise a ClassCastException, caught by the last handler.
      message = (CustomisedMessage) receiver.receive(0, Class.forName("renlafen.demo.advanced.CustomisedMessage")).message;
      message.write(System.out);

    } catch (SAXException se) {
      System.err.println("Error in parsing XML...");
      System.err.println(se.toString());
    } catch (IOException ie) {
      System.err.println("Error in I/O...");
      System.err.println(ie.toString());
    } catch (Exception e) {
      System.err.println("Other error:" + e.toString());
      System.out.println("ERROR in receiving");
    }
  }

}
