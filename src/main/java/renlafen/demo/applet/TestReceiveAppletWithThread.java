/*
 * A small applet that waits for messages on a port the user types in and shows each one in a text
 * area. The Wait button builds and starts a ReceiverThread held in rt, which appends each received
 * document to the shared message area. The Clear/Stop button, start and stop interrupt that
 * thread, which also closes its receiver, then set rt to null so a later wait can bind the port
 * again. The button label reads Stop while a thread is held and Clear otherwise.
 */
package renlafen.demo.applet;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TestReceiveAppletWithThread extends Applet implements ActionListener {
	TextField port_field;
	Label port_label, message_label;
	Button wait_button, clear_button;
	TextArea message_area;
	/**
	 * Null means no receiver thread is held; every path that interrupts it also nulls it, and
	 * wait_for_message starts one only while it is null.
	 */
	private volatile ReceiverThread rt = null; 
	
	public void init()
	{
		GridBagLayout grid_bag = new GridBagLayout();
		
		setLayout(grid_bag);
		GridBagConstraints c = new GridBagConstraints();
		
		this.port_field = new TextField(6);
		this.port_field.setEditable(true);
		this.message_area = new TextArea(5,40);
		this.message_area.setEditable(false);
		this.port_label = new Label("Socket Port No.:");
		this.message_label = new Label("Message Received:");
		this.wait_button = new Button("Wait for message");
		this.wait_button.addActionListener(this);
		this.wait_button.setActionCommand("wait");
		this.clear_button = new Button("Clear");
		this.clear_button.addActionListener(this);
		this.clear_button.setActionCommand("clear");
		
		this.put_component(grid_bag, c, this.port_label, 0,0);
		this.put_component(grid_bag, c, this.port_field, 1,0);
		this.put_component(grid_bag, c, this.message_label, 0,2);
		this.put_component(grid_bag, c, this.message_area, 1,2);
		this.put_component(grid_bag, c, this.wait_button, 0,3);
		this.put_component(grid_bag, c, this.clear_button, 1,3);
	}

	private void put_component(GridBagLayout grid_bag, GridBagConstraints c, final Component comp, int x, int y) {
		c.gridx = x;
		c.gridy = y;
		grid_bag.setConstraints(comp, c);
		this.add(comp);
	}

	/**
	 * Resets both fields and ends any thread left over from an earlier run of the applet.
	 */
	public void start(){
		this.port_field.setText("");	
		this.message_area.setText("");
		if (this.rt != null) {
			this.rt.interrupt(); //interrupt the existing thread if any
			this.rt = null;
		}
	}

	public void stop()
	{
		if (this.rt != null) {
			this.rt.interrupt(); //interrupt the existing thread if any
			this.rt = null;
		}
	}

	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		
		if (cmd.equals("clear")) {
			this.clear_or_stop();
		}
		else if (cmd.equals("wait")) {
			this.wait_for_message();
		}
	}
	
	public void wait_for_message()
	{
		if (this.rt == null) {
			try {
				// An empty or non-numeric field throws NumberFormatException, caught below with a
				// prompt; an IOException from building the receiver falls to the generic catch
				// instead.
				this.rt = new ReceiverThread(Integer.parseInt(this.port_field.getText()), this.message_area);
				this.rt.start();			
				// Reached only after the thread has started, so the label shows Stop only while a
				// wait is running.
				this.clear_button.setLabel("Stop");
				this.clear_button.repaint();
			}
			catch (NumberFormatException nfe) {
				this.message_area.append("Please enter a port no. to use!!!\n");
			}
			catch (Exception e) {
				this.clear_button.setLabel("Clear");
				this.clear_button.repaint();
				System.out.println(e.toString());
			}
		} else {
			this.message_area.append("already waiting...\n");
		}
	}
	
	public void clear_or_stop() 
	{
		// Interrupting the thread closes its receiver, which frees the port at once.
		if (this.rt != null) {
			this.rt.interrupt();
			this.rt = null;
		}
		
		this.clear_button.setLabel("Clear");
		this.clear_button.repaint();
		this.port_field.setText("");	
		this.message_area.setText("");
	}
}
