/*
 * A plain stand-in for the master, not the master (a server that commands other machines): it waits
 * for one node's presence, sends each command-line argument to it as an order and prints each reply.
 * Run: java -cp target/amqp-client.jar -Ddms.broker=localhost stubs/Master.java STATUS
 */
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;
import com.rabbitmq.client.QueueingConsumer;

public class Master {

	public static void main(String[] args) throws Exception {
		ConnectionFactory factory = new ConnectionFactory();
		factory.setHost(System.getProperty("dms.broker", "broker.example"));
		Connection connection = factory.newConnection();
		Channel channel = connection.createChannel();
		channel.queueDeclare("MASTER_Presence", false, false, false, null);
		channel.queueDeclare("MASTER_Reply", false, false, false, null);
		// What earlier nodes left is no answer to these orders
		channel.queuePurge("MASTER_Presence");
		channel.queuePurge("MASTER_Reply");
		QueueingConsumer presence = new QueueingConsumer(channel);
		channel.basicConsume("MASTER_Presence", true, presence);
		String node = new String(presence.nextDelivery().getBody());
		System.out.println("Node " + node);
		QueueingConsumer replies = new QueueingConsumer(channel);
		channel.basicConsume("MASTER_Reply", true, replies);
		for (String order : args) {
			channel.basicPublish("", node, null, order.getBytes());
			System.out.println(new String(replies.nextDelivery().getBody()));
		}
		connection.close();
	}
}
