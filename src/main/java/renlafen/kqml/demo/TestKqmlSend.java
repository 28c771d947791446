/*
 * Sends a tell message whose sender and receiver come from the two arguments, with a prolog
 * language parameter and a small XML document as content. Both arguments must parse as URLs; any
 * failure, including too few arguments, prints the usage line and the error.
 */
package renlafen.kqml.demo;

import renlafen.kqml.KqmlMessage;
import renlafen.kqml.KqmlParam;

import com.sun.xml.tree.XmlDocument;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.InputSource;

public class TestKqmlSend
{
    public static void main (String [] argv) {

	try {
	    XmlDocument xml = XmlDocument.createXmlDocument(new InputSource(new StringReader("<x><y>hello</y><z>there</z></x>")), false);

	    Map parameters = new HashMap();
	    parameters.put("language",new KqmlParam("language","prolog"));
	    parameters.put("sender",new KqmlParam("sender",argv[0]));
	    parameters.put("receiver",new KqmlParam("receiver",argv[1]));
	    parameters.put("content",new KqmlParam("content",xml));

	    KqmlMessage message = new KqmlMessage("tell",parameters);
	    message.send();
	}
	catch(Exception e)
	    {
		System.out.println("usage: java -classpath ... TestKqmlSend <sender-URI> <receiver-URI>");
		System.out.println("ERROR:"+e.toString());
	    }

    }
}
