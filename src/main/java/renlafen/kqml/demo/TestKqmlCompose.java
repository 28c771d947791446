/*
 * Builds a tell message from a language string, fixed sender and receiver URLs and a small parsed
 * XML document, prints it, then reads the content parameter back. Because the content element's
 * first child is the parsed root, get_parameter_map returns it as a node, which the ElementNode
 * cast relies on.
 */
package renlafen.kqml.demo;

import renlafen.kqml.KqmlMessage;
import renlafen.kqml.KqmlParam;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

public class TestKqmlCompose
{
    public static void main (String [] argv) {

	try {
	    XmlDocument xml = XmlDocument.createXmlDocument(new InputSource(new StringReader("<x><y>hello</y><z>there</z></x>")), false);

	    Map parameters = new HashMap();
	    parameters.put("language",new KqmlParam("language","prolog"));
	    parameters.put("sender",new KqmlParam("sender","http://me/me"));
	    parameters.put("receiver",new KqmlParam("receiver","http://you/you"));
	    parameters.put("content",new KqmlParam("content",xml));

	    KqmlMessage message = new KqmlMessage("tell",parameters);

	    System.out.println("KQML message:");
	    message.write(System.out);

	    // If reading back fails, get_parameter_map returns null, and the resulting
	    // NullPointerException is reported by the catch below.
	    KqmlParam content = (KqmlParam)message.get_parameter_map().get("content");

	    System.out.println("Content of KQML message:");
	    System.out.println(message.get_subtree_text((ElementNode)content.value));
	}
	catch(Exception e) {System.out.println("ERROR:"+e.toString());}

    }
}
