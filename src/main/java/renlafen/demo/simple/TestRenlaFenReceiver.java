/*
 * Waits on the port given as the only argument for a single AktMessage, prints it and exits. XML
 * parsing, I/O and other failures are reported on separate paths.
 */
package renlafen.demo.simple;

import renlafen.core.RenlaFenReceiver;
import renlafen.core.AktMessage;

import java.io.IOException;

import org.xml.sax.SAXException;

/** 
 * Demo of receiving a simple AktMessage.
 * 
 */
public class TestRenlaFenReceiver {

  public static void main(String[] args) {

    if (args.length != 1) {
      System.err.println("usage: java TestRenlaFenReceiver <port>");
      System.exit(0);
    }

    AktMessage message = null;
    RenlaFenReceiver receiver = null;

    try {
      // A non-numeric port makes parseInt throw NumberFormatException, which ends in the generic
      // catch without its detail.
      receiver = new RenlaFenReceiver(Integer.parseInt(args[0]));
      System.out.println("waiting for AktMessage at port:" + args[0]);
      // Only the message field of the receive result is used.
      message = receiver.receive().message;
      message.write(System.out);
    } catch (SAXException se) {
      System.err.println("Error in parsing XML...");
      System.err.println(se.toString());
    } catch (IOException ie) {
      System.err.println("Error in I/O...");
      System.err.println(ie.toString());
    } catch (Exception e) {
      System.err.println("Other error...");
      System.out.println("ERROR in receiving");
    }
  }

}
