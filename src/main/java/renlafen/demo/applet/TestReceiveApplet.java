/*
 * Lets a user enter a port number, wait there for one incoming message through RenlaFenReceiver,
 * and see the received XML document as text. init builds the grid of labels, fields and buttons
 * and registers the applet as the listener for both buttons. actionPerformed routes each click by
 * its action command to either clearing the fields or wait_for_message.
 */
package renlafen.demo.applet;

import renlafen.core.RenlaFenReceiver;

import com.sun.xml.tree.XmlDocument;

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
import java.io.StringWriter;

public class TestReceiveApplet extends Applet
	implements ActionListener {

	TextField port_field;
	Label port_label;

	Label message_label;
	Button wait_button;
	Button clear_button;
	TextArea message_area;

	public void init() {
		GridBagLayout layout = new GridBagLayout();
		setLayout(layout);
		GridBagConstraints constraints = new GridBagConstraints();

		// The port is read from this field's text only when Wait is pressed, so it must be
		// editable.
		port_field = new TextField(40);
		port_field.setEditable(true);

		message_area = new TextArea();
		message_area.setEditable(false);

		port_label = new Label("Port No.:");
		message_label = new Label("Message Received:");
		

		wait_button = new Button("Wait for message");
		wait_button.addActionListener(this);
		wait_button.setActionCommand("wait");

		clear_button = new Button("Clear");
		clear_button.addActionListener(this);
		clear_button.setActionCommand("clear");

		// Labels sit in column 0 and inputs in column 1; row 1 holds no component, so
		// GridBagLayout gives it no height.
		put_component(layout, constraints, port_label, 0, 0);
		put_component(layout, constraints, port_field, 1, 0);
		put_component(layout, constraints, message_label, 0, 2);
		put_component(layout, constraints, message_area, 1, 2);
		put_component(layout, constraints, wait_button, 0, 3);
		put_component(layout, constraints, clear_button, 1, 3);
	}

	/**
	 * One constraints object is reused for every component; only gridx and gridy change, and
	 * setConstraints stores a copy, so later changes don't alter components already placed.
	 */
	private void put_component(GridBagLayout layout,
							   GridBagConstraints constraints,
							   Component component,
							   int grid_x, 
							   int grid_y) {
		constraints.gridx = grid_x;
		constraints.gridy = grid_y;
		layout.setConstraints(component, constraints);
		add (component);
	}
	
	/**
	 * Runs each time the applet starts, so it opens with both fields empty.
	 */
	public void start() {
		port_field.setText("");
		message_area.setText("");
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// The strings compared here must match the action commands set in init; any other command
		// is ignored.
		if (cmd.equals("clear")) {
			port_field.setText("");
			message_area.setText("");
		} else if (cmd.equals("wait")) {
			wait_for_message();
		}
	}

	public void wait_for_message() {
		// An empty or non-numeric port makes parseInt throw; the message area is only reset after
		// parsing succeeds, so the error is appended to its old text.
		// The receiver is closed when the try ends, so the port is free for the next wait.
		try (RenlaFenReceiver receiver = 
				new RenlaFenReceiver(Integer.parseInt(port_field.getText()))) {

			message_area.setText("Waiting for incoming message...");

			// The received document is written out and appended after the waiting text, with no
			// line break between them.
			XmlDocument msg = receiver.receive_message(5, null);
			StringWriter writer = new StringWriter();
			msg.write(writer);
			message_area.append(writer.toString());
		} catch (Exception e) {
			// Any failure from parsing the port, opening the receiver or receiving is shown in the
			// message area instead of being thrown.
			message_area.append("ERROR:" + e.toString());
		}
	}

	
}
