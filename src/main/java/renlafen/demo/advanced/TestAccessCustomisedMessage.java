/*
 * Builds a CustomisedMessage with fixed sender, receiver and constraint parts and prints it. It
 * then finds the constraint element and its three child parts, and prints the first text node of
 * each. Any failure is reported as one line on standard error.
 */
package renlafen.demo.advanced;

import com.sun.xml.tree.ElementNode;

import java.net.URL;

import org.w3c.dom.Node;

/** 
 * Demo showing how to access content in a CustomisedMessage's body.
 * 
 */
public class TestAccessCustomisedMessage {

  public static void main(String args[]) {
    try {
      CustomisedMessage msg = new CustomisedMessage(new URL("http://dummy.host/me"), new URL("http://dummy.host/you"), "forall", "var(a)", "a predicate");
      msg.write(System.out);

      // to get the constraint's parts out of the CustomisedMessage
      ElementNode constraint = msg.find_element_node("kraft:constraint");
      // The two-argument lookup starts from the constraint element found above, not from the whole
      // message.
      ElementNode quantifier = msg.find_element_node(constraint, "kraft:quantifier");
      ElementNode variable = msg.find_element_node(constraint, "kraft:variable");
      ElementNode body = msg.find_element_node(constraint, "kraft:constraint-body");

      // createNode gives each part exactly one text node, so its first TEXT_NODE child holds the
      // whole value, e.g. "forall" for the quantifier.
      System.out.println("quantifier:" + msg.get_first_child_node(quantifier, Node.TEXT_NODE).getNodeValue());
      System.out.println("variable:" + msg.get_first_child_node(variable, Node.TEXT_NODE).getNodeValue());
      System.out.println("body:" + msg.get_first_child_node(body, Node.TEXT_NODE).getNodeValue());
    } catch (Exception e) {
      System.err.println(e.toString());
    }
  }

}
