package fr.renvario.lii.bootstrap;

import com.rabbitmq.client.AMQP;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.DefaultConsumer;
import com.rabbitmq.client.Envelope;

import java.io.IOException;
import java.util.UUID;

/**
 * Takes the master's orders: each message on the queue named by the node's uuid is one command for the shell.
 */
public class OrderConsumerThread implements Runnable {

	private Connection connection;
	private boolean stopped = false;
	private UUID uuid;
	private DMSShell shell;

	public OrderConsumerThread(UUID uuid, DMSShell shell) {
		this.uuid = uuid;
		this.shell = shell;
		// Connect in the background; the orders then come on the broker client's own threads
		new Thread(this).start();
	}

	public void run() {
		try {
			Connection c = DMSShell.connect();
			synchronized (this) {
				// Stopped while this connected: close the new connection here
				if (stopped) { c.close(); return; }
				connection = c;
				Channel channel = connection.createChannel();
				channel.queueDeclare(uuid.toString(), false, false, false, null);
				channel.basicConsume(uuid.toString(), true, new DefaultConsumer(channel) {
					@Override
					public void handleDelivery(String tag, Envelope envelope, AMQP.BasicProperties properties, byte[] body) {
						shell.exec(new String(body));
					}
				});
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void stop() {
		stopped = true;
		try {
			if (connection != null) connection.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
