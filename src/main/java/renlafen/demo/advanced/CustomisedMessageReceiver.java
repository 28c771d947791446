/*
 * Makes the receiver build a CustomisedMessage instead of a plain AktMessage from each incoming
 * RDF stream, by overriding the factory hook message_creator.
 */
package renlafen.demo.advanced;

import renlafen.core.RenlaFenReceiver;
import renlafen.core.AktMessage;

import java.io.IOException;

import org.xml.sax.SAXException;

/** 
 * Demo of a receiver that makes CustomisedMessages by overriding message_creator.
 * 
 */
public class CustomisedMessageReceiver extends RenlaFenReceiver {

  public CustomisedMessageReceiver(int port) throws IOException {
    super(port);
  }

  /**
   * A parse error from the CustomisedMessage constructor leaves this method unhandled.
   */
  protected AktMessage message_creator(String sRDFStream) throws SAXException, Exception {
    return new CustomisedMessage(sRDFStream);
  }

}
