/*
 * Waits on the given port for one message and keeps its connection's output stream, then prints
 * the message. When the message has no sender, it writes a text reply back over the same
 * connection. It then closes the connection.
 */
package renlafen.demo.simple;

import renlafen.core.RenlaFenReceiver;
import renlafen.core.AktMessage;
import renlafen.core.AktMessageWithExtra;

import java.io.IOException;

import org.xml.sax.SAXException;

/** 
 * Demo of receiving simple AktMessages.
 * 
 */
public class TestPiggyPackedReceiver {

  public static void main(String args[]) {
    if (args.length != 1) {
      System.err.println("usage: java TestPiggyPackedReceiver <port>");
      System.exit(0);
    }

    AktMessageWithExtra mwe = null;
    RenlaFenReceiver receiver = null;

    try {
      receiver = new RenlaFenReceiver(Integer.parseInt(args[0]));
      System.out.println("waiting for AktMessage at port:" + args[0]);
      // The returned object carries both the message and out_stream, so the connection stays
      // usable for a reply until close_connection.
      mwe = receiver.receive_with_extra();

      System.out.println("===message received===");
      mwe.message.write(System.out);

      //a piggy-packed test reply
      if (mwe.message.get_sender() == null) {
        System.out.println("===sending piggy-packed reply===");
        // false selects a plain text body, matching the text fallback used by the senders.
        AktMessage reply = new AktMessage(null, null, false, "hello. this is a reply");
        reply.write(System.out);
        reply.ugly_write(mwe.out_stream);
      }

      // Skipped when any earlier step throws, since control jumps to a catch.
      mwe.close_connection();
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
