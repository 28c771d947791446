/*
 * Creates a CustomisedMessage between two example agent URLs, carrying quantifier "forall",
 * variable "var(a)" and body "a predicate", and writes it to standard output.
 */
package renlafen.demo.advanced;

import java.net.URL;

/** 
 * Demo of creating a CustomisedMessage.
 * 
 */
public class TestCreateCustomisedMessage {

  public static void main(String args[]) {
    try {
      URL sender = new URL("http://agents.example/akt/sender");
      URL receiver = new URL("http://agents.example/akt/receiver");

      CustomisedMessage msgCSTR = new CustomisedMessage(sender, receiver, "forall", "var(a)", "a predicate");
      msgCSTR.write(System.out);

    } catch (Exception e) {
      System.err.println(e.toString());
    }
  }

}
