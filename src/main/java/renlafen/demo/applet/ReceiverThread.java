package renlafen.demo.applet;

import renlafen.core.RenlaFenReceiver;

import com.sun.xml.tree.XmlDocument;

import java.awt.TextArea;
import java.io.IOException;
import java.io.StringWriter;

import org.xml.sax.SAXException;

/**
 * Receives XML messages on one port and appends each serialized document to the text area.
 */
public class ReceiverThread extends Thread{
	RenlaFenReceiver receiver;
	TextArea text_area;
	
	public ReceiverThread(int port_number, final TextArea text_area) throws IOException{
		this.receiver = new RenlaFenReceiver(port_number);
		this.text_area = text_area;
		this.text_area.setText("Waiting for incoming connection...\n");
	}
	
	/**
	 * Also closes the receiver, so that the port is free at once, whatever the thread is doing.
	 */
	public void interrupt()
	{
		super.interrupt();
		this.close_receiver();
	}
	
	/**
	 * Frees the port, so that a new wait can bind it.
	 */
	private void close_receiver()
	{
		try {
			this.receiver.close();
		} catch (IOException e) {
			System.out.println("*** "+e.toString());
		}
	}
	
	public void run()
	{
		boolean keep_running = true;
		
		// Only an IOException ends the loop; SAX and other failures are logged and receiving
		// continues.
		while (keep_running) {
			try {
				XmlDocument xml_doc = this.receiver.receive_message();
				StringWriter writer = new StringWriter();
				xml_doc.write(writer);
				this.text_area.append(writer.toString());
			} catch (IOException e) {
				System.out.println("*** "+e.toString());
				
				// an I/O failure ends the receive loop
				keep_running = false;
			} catch (SAXException e) {
				System.out.println("*** "+e.toString());
			} catch (Exception e) {
				System.out.println("*** "+e.toString());
			}
		}
		
		this.close_receiver();
	}
	
}
