/*
 * Builds a CustomisedMessage from a fixed sender URL to the receiver URL given as the only
 * argument, prints it between separator lines and sends it. Any exception, such as a malformed
 * URL, is printed with an ERROR prefix.
 */
package renlafen.demo.advanced;

import java.net.URL;

/** 
 * Demo of sending a CustomisedMessage.
 * 
 */
public class TestSendCustomisedMessage {

  public static void main(String[] args) {
    if (args.length != 1) {
      System.err.println("usage: java -classpath ... TestSendCustomisedMessage <url>");
      System.exit(0);
    }

    String sender_string = "http://dummy.host/akt/agent/me";
    String receiver_string = args[0];

    try {

      URL sender = new URL(sender_string);
      URL receiver = new URL(receiver_string);
      CustomisedMessage message = new CustomisedMessage(sender, receiver, "forall", "var(a)", "a predicate");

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
