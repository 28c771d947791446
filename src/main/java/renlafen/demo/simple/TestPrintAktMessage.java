/*
 * Builds an AktMessage from sender URI, receiver URI and content arguments, and prints it. The
 * content is tried as XML first and falls back to plain text when that parse fails.
 */
package renlafen.demo.simple;

import renlafen.core.AktMessage;

import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.SAXException;

/** 
 * Demo of constructing a simple AktMessages and print it.
 * 
 */
public class TestPrintAktMessage {

  public static void main(String args[]) {
    try {
      URL sender = new URL(args[0]);
      URL receiver = new URL(args[1]);
      AktMessage newMessage;

      try {
        newMessage = new AktMessage(sender, receiver, true, args[2]);
      } catch (SAXException se) {
        // A SAXException from this text attempt reaches the outer "content is invalid" handler.
        newMessage = new AktMessage(sender, receiver, false, args[2]);
      }
      newMessage.write(System.out);

    } catch (MalformedURLException ue) {
      System.err.println("ERROR: sender/receiver URI is invalid");

    } catch (SAXException se) {
      System.err.println("ERROR: message-content is invalid");

    } catch (IndexOutOfBoundsException ie) {
      System.err.println("USAGE: java TestPrintAktMessage <sender URI> <receiver URI> <message-content>");

    } catch (Exception e) {
      System.err.println(e.toString());
    }
  }
}
