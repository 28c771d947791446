package renlafen.demo.simple;

import renlafen.core.AktMessage;

import java.net.URL;

/** 
 * Demo of creating AktMessage.
 *
 */
public class TestCreateAktMessage {

  public static void main(String args[]) {
    try {
      URL sender = new URL("http://agents.example/akt/sender");
      URL receiver = new URL("http://agents.example/akt/receiver");

      //create_text_message is like creating a typical email message
      create_text_message(sender, receiver);

      //create_kraft_message is like creating a KRAFT message
      create_kraft_message(sender, receiver);

    } catch (Exception e) {
      System.err.println(e.toString());
    }
  }

  /**
	 * A typical email message like this:
	 *		To:<address>
	 *		From:<address>
	 *		Date:<date>
	 *		Subject:<my subject>
	 *
	 * 		<body here>
	 *
	 */
  public static void create_text_message(URL sender, URL receiver) throws Exception {
    // The body is passed as a plain string with no flag, which matches the email-like layout
    // described above.
    AktMessage msgText = new AktMessage(sender, receiver, "this is a plain text");
    msgText.write(System.out);
  }

  /**
	 * A typical KRAFT message like this:
	 *		To:<address>
	 *		From:<address>
	 *		Date:<date>
	 *		Content-length:<length>
 	 *		Content-type:text/xml
	 *
	 *		<body here>
	 */
  public static void create_kraft_message(URL sender, URL receiver) throws Exception {
    /**
   	 * a fake KRAFT constraint element
   	 */
    String content = "<kraft:constraint><kraft:quantifier>forall</kraft:quantifier><kraft:body>body-here</kraft:body></kraft:constraint>";
    // true marks the content as XML to be parsed. In the other demos a SAXException from this form
    // leads to a retry with false, the text form.
    AktMessage msgRDF = new AktMessage(sender, receiver, true, content);
    msgRDF.write(System.out);
  }

}
