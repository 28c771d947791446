/*
 * Pairs a KQML parameter name with a value that the constructors restrict to a String, an
 * XmlDocument or a DOM Node.
 */
package renlafen.kqml;

import com.sun.xml.tree.XmlDocument;

import org.w3c.dom.Node;

public class KqmlParam
{
    public String name;
    public Object value;

    public KqmlParam(String name, String value){
	this.name = name;
	this.value = value;
    }

    public KqmlParam(String name, XmlDocument value){
	this.name = name;
	this.value = value;
    }

    public KqmlParam(String name, Node value){
	this.name = name;
	this.value = value;
    }
}
