/*
 * Builds and reads KQML messages as XML on top of AktMessage. The parameter-array constructor
 * takes the sender and receiver URLs from the parameters. createNode wraps the performative and
 * every parameter in an akt-kqml:KqmlContent element, createDOM receives that element, and the
 * akt-kqml namespace prefix is then registered. The readers work in reverse: they find
 * KqmlContent, read hasPerformative, and turn each other akt-kqml: child back into a KqmlParam
 * whose value is either text or the child element. The Map and Collection constructors only
 * convert their argument to an array and delegate.
 */
package renlafen.kqml;

import renlafen.core.AktMessage;

import com.sun.xml.tree.ElementNode;
import com.sun.xml.tree.XmlDocument;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class KqmlMessage extends AktMessage
{
    public KqmlMessage(String performative)
    throws SAXException, Exception
    {super(performative);}

    /**
     * Sender and receiver must both appear as String-valued parameters that parse as URLs,
     * otherwise construction fails with MalformedURLException, ClassCastException or the Exception
     * below. They also stay in the parameter list, so they are written into KqmlContent as well.
     */
    public KqmlMessage(String performative, KqmlParam [] parameters)
    throws MalformedURLException, Exception
    {
	// get sender and receiver from the parameters
	URL sender = null;
	URL receiver = null;
	for (int i=0;i<parameters.length;i++){
	    // If a name repeats, the last occurrence wins, because each match simply overwrites the
	    // local.
	    if(parameters[i].name.equals("sender")) sender = new URL((String)parameters[i].value);
	    else if(parameters[i].name.equals("receiver")) receiver = new URL((String)parameters[i].value);
	}
	if((sender != null) && (receiver != null))
	    {
		this.appendChild(this.createDOM(this, sender,receiver, createNode(performative,parameters)));
		this.initialise_namespace();
	    }
	else throw new Exception("sender/receiver not specified in KQML parameters");
    }

    /**
     * Only the map's values are used and the keys are ignored, so element names come from
     * KqmlParam.name; parameter order follows the map's iteration order, which is unspecified for
     * a HashMap.
     */
    public KqmlMessage(String performative, Map parameter_map)
    throws MalformedURLException, Exception
    {this(performative, parameter_map.values());}

    /**
     * Every element must be a KqmlParam, or toArray with a KqmlParam[0] template throws
     * ArrayStoreException.
     */
    public KqmlMessage(String performative, Collection parameter_set)
    throws MalformedURLException, Exception
    {this(performative, (KqmlParam [])(parameter_set.toArray(new KqmlParam[0])));}

    private Node createNode(String performative, Map parameter_map)
    {return(this.createNode(performative,parameter_map.values()));}

    private Node createNode(String performative, Collection parameter_set)
    {return(this.createNode(performative,(KqmlParam [])(parameter_set.toArray(new KqmlParam[0]))));}

    /**
     * Emits hasPerformative first, then one akt-kqml:<name> child per parameter in array order;
     * for example tell plus KqmlParam(language, prolog) gives KqmlContent holding hasPerformative
     * with text tell and akt-kqml:language with text prolog.
     */
    private Node createNode(String performative, KqmlParam[] parameters)
    {
	ElementNode ekqml =
	    (ElementNode)this.createElement("akt-kqml:KqmlContent");
	ElementNode eperf =
	    (ElementNode)this.createElement("akt-kqml:hasPerformative");
	eperf.appendChild(this.createTextNode(performative));
	ekqml.appendChild(eperf);

	for (int i=0;i<parameters.length;i++){
	    ElementNode eparam =
		(ElementNode)this.createElement("akt-kqml:"+parameters[i].name);
	    // Dispatch compares exact runtime class names, so subclasses or DOM nodes of another
	    // implementation fall to the unknown branch, and a null value throws NullPointerException
	    // here.
	    String class_name = parameters[i].value.getClass().getName();
	    // figure out what class of parameter value we have
	    if(class_name.equals("java.lang.String")) // string
		eparam.appendChild(this.createTextNode((String)parameters[i].value));
	    else if(class_name.equals("com.sun.xml.tree.ElementNode")) // DOM node
		{
		    // The node belongs to another document, and DOM refuses to append a node owned
		    // elsewhere, so changeNodeOwner is called on it before the append.
		    this.changeNodeOwner((Node) parameters[i].value);
		    eparam.appendChild((Node) parameters[i].value);
		}
	    else if(class_name.equals("com.sun.xml.tree.XmlDocument")) // XML document
		{
		    // Only the document's root element is carried into the message; nodes outside the root
		    // are not.
		    Element eroot = ((XmlDocument) parameters[i].value).getDocumentElement();
		    this.changeNodeOwner(eroot);
		    eparam.appendChild(eroot);
		}
	    else
		{
		    // An unsupported value is only logged, and the parameter element is still appended
		    // below, empty.
		    System.out.println("*** unknown class:"+class_name);
		}
	    ekqml.appendChild(eparam);
	}
	return(ekqml);
    }

    /**
     * Returns null if KqmlContent is missing or any lookup throws.
     */
    public String get_performative()
    {
	try
	    {
		return(this.get_element_node_text(this.find_element_node("akt-kqml:KqmlContent"), "akt-kqml:hasPerformative"));
	    } catch(Exception e) {
		return(null);
	    }
    }

    /**
     * Any exception, including a missing content element, is printed to standard error and makes
     * the whole result null rather than a partial map; a repeated parameter name keeps the last
     * element.
     */
    public Map get_parameter_map()
    {
	Map result = new HashMap();
	ElementNode elmp;
	ElementNode eroot;

	try {
	    if((eroot = this.find_element_node("akt-kqml:KqmlContent")) != null)
		{
		    for(elmp = (ElementNode)this.get_first_child_node(eroot,Node.ELEMENT_NODE);
			elmp != null;
			elmp = (ElementNode)this.get_next_sibling_node(elmp,Node.ELEMENT_NODE))
			{
			    String elname = elmp.getNodeName();
			    // Only children whose names start with akt-kqml: are read, but a name shorter than
			    // nine characters makes substring throw, which yields null.
			    if(elname.equals("akt-kqml:hasPerformative")) continue; // skip performative
			    else if(elname.substring(0,9).equals("akt-kqml:"))
				{
				    // Strips the nine-character prefix, so akt-kqml:language becomes language.
				    String parameter_name = elname.substring(9);
				    // Only the first child decides the kind: an element becomes the value as a
				    // Node, while a text child means the value is the text of the whole parameter
				    // element; an empty element, such as one written for an unknown class, has no
				    // child and ends in null.
				    Node kqml_value_node = elmp.getFirstChild();
				    String class_name = kqml_value_node.getClass().getName();
				    KqmlParam kqmlp;
				    if(class_name.equals("com.sun.xml.tree.ElementNode")) //element node
					{
					    kqmlp = new KqmlParam(parameter_name,kqml_value_node);
					}
				    else if(class_name.equals("com.sun.xml.tree.TextNode")) // text node
					{
					    kqmlp = new KqmlParam(parameter_name,this.get_subtree_text(elmp));
					}
				    else throw new Exception("unknown class in KqmlParam value");
				    result.put(parameter_name,kqmlp);
				}
			}
		}
	    else throw new Exception("cannot find element akt-kqml:KqmlContent");
	} catch(Exception e){System.err.println(e.toString()); return(null);}
	return(result);
    }

    /**
     * Walks the children the same way as get_parameter_map but collects into a HashSet; KqmlParam
     * keeps identity equality, so parameters sharing a name are all kept.
     */
    public Collection get_parameter_set()
    {
	Set result = new HashSet();
	ElementNode elmp;
	ElementNode eroot;

	try {
	    if((eroot = this.find_element_node("akt-kqml:KqmlContent")) != null)
		{
		    for(elmp = (ElementNode)this.get_first_child_node(eroot,Node.ELEMENT_NODE);
			elmp != null;
			elmp = (ElementNode)this.get_next_sibling_node(elmp,Node.ELEMENT_NODE))
			{
			    String elname = elmp.getNodeName();
			    if(elname.equals("akt-kqml:hasPerformative")) continue; // skip performative
			    else if(elname.substring(0,9).equals("akt-kqml:"))
				{
				    String parameter_name = elname.substring(9);
				    Node kqml_value_node = elmp.getFirstChild();
				    String class_name = kqml_value_node.getClass().getName();
				    KqmlParam kqmlp;
				    if(class_name.equals("com.sun.xml.tree.ElementNode")) //element node
					{
					    kqmlp = new KqmlParam(parameter_name,kqml_value_node);
					}
				    else if(class_name.equals("com.sun.xml.tree.TextNode")) // text node
					{
					    kqmlp = new KqmlParam(parameter_name,this.get_subtree_text(elmp));
					}
				    else throw new Exception("unknown class in KqmlParam value");
				    result.add(kqmlp);
				}
			}
		}
	    else throw new Exception("cannot find element akt-kqml:KqmlContent");
	} catch(Exception e){System.err.println(e.toString()); return(null);}
	return(result);
    }

    protected void initialise_namespace()
    {
        super.initialise_namespace();
        // The base mappings are set up first, then the akt-kqml prefix used by every element
        // createNode produces.
        this.name_space.put("akt-kqml", "http://kqml.example/akt/akt-kqml"+"#");
    }
}
