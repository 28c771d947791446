/*
 * Listens on the port given as the first argument, waits for one message built as a KqmlMessage,
 * then prints it and the text of its content parameter. A missing or non-numeric argument, or
 * content that is not an element, ends in the ERROR line.
 */
package renlafen.kqml.demo;

import renlafen.kqml.KqmlMessage;
import renlafen.kqml.KqmlMessageReceiver;
import renlafen.kqml.KqmlParam;

import com.sun.xml.tree.ElementNode;

public class TestKqmlReceive
{
    public static void main (String [] argv) {

	try {
	    KqmlMessageReceiver receiver;
	    KqmlMessage message;

	    receiver = new KqmlMessageReceiver(Integer.parseInt(argv[0]));
	    message = (KqmlMessage)receiver.receive_message(0,Class.forName("renlafen.kqml.KqmlMessage"));

	    System.out.println("KQML message received:");
	    message.write(System.out);

	    KqmlParam content = (KqmlParam)message.get_parameter_map().get("content");

	    System.out.println("Content of KQML message:");
	    System.out.println(message.get_subtree_text((ElementNode)content.value));
	}
	catch(Exception e) {System.out.println("ERROR:"+e.toString());}

    }
}
