package renlafen.demo.advanced;

import renlafen.core.AktMessage;

import com.sun.xml.tree.ElementNode;

import java.net.MalformedURLException;
import java.net.URL;

import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/** 
 * Demo of the extended use of AktMessage.
 * 
 */
public class CustomisedMessage extends AktMessage {

  /**
     * Builds the message from an RDF stream, using the inherited constructor.
     */
  public CustomisedMessage(String sRDFStream) throws SAXException, Exception {
    // CustomisedMessageReceiver builds every incoming stream through this constructor, so its
    // signature must stay as it is.
    super(sRDFStream);
  }

  /**
     * Demo of an extention to constructing an AktMessage - here we show how to create
     * a quantified constraint element in the AktMessage.
     * 
     * @param quantifier an element named "quantifier" in the AktMessage's body
     * @param variable an element named "variable" in the AktMessage's body
     * @param body an element named "constraint body" in the AktMessage's body
     */
  public CustomisedMessage(URL sender, URL receiver, String quantifier, String variable, String body) throws MalformedURLException, Exception {
    //createDOM is inherited from AktMessage
    appendChild(createDOM(this, sender, receiver, createNode(quantifier, variable, body)));
  }

  /**
     * Creates the constraint element for the AktMessage's body.
     * 
     * @param quantifier an element named "quantifier" in the AktMessage's body
     * @param variable an element named "variable" in the AktMessage's body
     * @param body an element named "constraint body" in the AktMessage's body
     */
  public Node createNode(String quantifier, String variable, String body) {
    // The casts throw ClassCastException unless createElement yields ElementNode. These tag names
    // must match the ones TestAccessCustomisedMessage looks up.
    ElementNode constraint = (ElementNode) createElement("kraft:constraint");
    ElementNode qfr = (ElementNode) createElement("kraft:quantifier");
    ElementNode var = (ElementNode) createElement("kraft:variable");
    ElementNode body_element = (ElementNode) createElement("kraft:constraint-body");
    constraint.appendChild(qfr);
    constraint.appendChild(var);
    constraint.appendChild(body_element);
    // With ("forall", "var(a)", "a predicate") the result is a kraft:constraint holding
    // kraft:quantifier "forall", kraft:variable "var(a)" and kraft:constraint-body "a predicate".
    qfr.appendChild(createTextNode(quantifier));
    var.appendChild(createTextNode(variable));
    body_element.appendChild(createTextNode(body));
    return constraint;
  }

}
