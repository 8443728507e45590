/*
 * Exercises AbstractProbe through a test probe with three informations: reading values by id,
 * refusing missing methods and unsupported types, checking constraints, and polling on a thread
 * that tells listeners only of changes, honours removal and filters, and keeps running while
 * listeners are added and removed.
 */
package fr.rendatro.devext.probesframework;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class AbstractProbeTest
{
	private static final int	NAME	= 1, LIST = 2, SUM = 3;

	public static class TestProbe extends AbstractProbe
	{
		/**
		 * Volatile because the tests change these while the probe's polling thread reads them.
		 */
		public volatile boolean	exists	= true;

		public volatile String	name	= "a";

		public TestProbe()
		{
			// A short delay, so each change is polled well within expect's two-second wait.
			super(10);
		}

		@Override
		protected void addInformation()
		{
			try
			{
				addInformation(NAME, "getName");
				addInformation(LIST, "getList");
				// The extra arguments are passed to getSum on each read, so its value is 2 + 3 =
				// 5.
				addInformation(SUM, "getSum", 2, 3);
			}
			catch (Exception e)
			{
				throw new IllegalStateException(e);
			}
		}

		public boolean exists()
		{
			return exists;
		}

		public boolean isActive()
		{
			return true;
		}

		public String getName()
		{
			return name;
		}

		public List<String> getList()
		{
			return Arrays.asList("x", "y");
		}

		public Integer getSum(Integer a, Integer b)
		{
			return a + b;
		}
	}

	/**
	 * Records each event it is told of as "name=value"
	 */
	private static class Recorder implements ProbeListener
	{
		private final BlockingQueue<String>	events	= new LinkedBlockingQueue<String>();

		public void informationChanged(InformationEvent event)
		{
			events.add(event.getName() + "=" + event.getNewValue());
		}

		public void existenceChanged(ExistenceEvent event)
		{
			events.add("exists=" + event.getValue());
		}

		public void activityChanged(ActivityEvent event)
		{
			events.add("active=" + event.getValue());
		}

		/**
		 * Takes the expected events in order, each within two seconds, then waits 100 ms and fails
		 * on any further event, so a repeated or unwanted event is caught.
		 */
		private void expect(String... expected) throws InterruptedException
		{
			for (String event : expected)
			{
				assertEquals(event, events.poll(2, TimeUnit.SECONDS));
			}
			Thread.sleep(100);
			assertTrue("unexpected " + events, events.isEmpty());
		}
	}

	@Test
	public void registersAndReadsInformations() throws Exception
	{
		TestProbe probe = new TestProbe();
		assertEquals("a", probe.getInformation(NAME));
		assertEquals(5, probe.getInformation(SUM));
		// An id that was never registered reads as null rather than failing.
		assertNull(probe.getInformation(99));
	}

	@Test(expected = NoSuchMethodException.class)
	public void refusesMissingMethod() throws Exception
	{
		new TestProbe().addInformation(4, "getMissing");
	}

	@Test(expected = IncorrectTypeException.class)
	public void refusesUnsupportedReturnType() throws Exception
	{
		// getClass exists but returns a Class, a type an information cannot have.
		new TestProbe().addInformation(4, "getClass");
	}

	@Test
	public void checksConstraints() throws Exception
	{
		TestProbe probe = new TestProbe();
		assertTrue(probe.isValidConstraint(NAME, Operator.EQUALS, "a"));
		assertFalse(probe.isValidConstraint(NAME, Operator.NOT_EQUALS, "a"));
		// The list constraint holds although the order differs: y, x against x, y.
		assertTrue(probe.isValidConstraint(LIST, Operator.EQUALS, new ArrayList<String>(Arrays.asList("y", "x"))));
	}

	@Test(expected = IncorrectTypeException.class)
	public void refusesUnsupportedConstraintValue() throws Exception
	{
		new TestProbe().isValidConstraint(NAME, Operator.EQUALS, new Object());
	}

	@Test(expected = RuntimeException.class)
	public void refusesUnimplementedConstraintOperator() throws Exception
	{
		new TestProbe().isValidConstraint(NAME, Operator.CONTAINS, "a");
	}

	@Test
	public void pollsAndTellsListenersOfRealChanges() throws Exception
	{
		TestProbe probe = new TestProbe();
		Recorder recorder = new Recorder();
		probe.addProbeListener(recorder, null);
		Thread thread = new Thread(probe);
		thread.start();
		// The first poll reports every state and value once, as none was known before.
		recorder.expect("exists=true", "active=true", "getName=a", "getList=[x, y]", "getSum=5");
		probe.name = "b";
		// Only the name changed, so only getName is told; a second event would fail expect.
		recorder.expect("getName=b");
		probe.exists = false;
		recorder.expect("exists=false");
		probe.removeProbeListener(recorder);
		probe.exists = true;
		// After removal the listener hears nothing, although existence changed back.
		recorder.expect();
		probe.stop();
		thread.join(1000);
		assertFalse(thread.isAlive());
	}

	@Test
	public void keepsPollingWhileListenersChange() throws Exception
	{
		TestProbe probe = new TestProbe();
		for (int i = 0; i < 1000; i++)
		{
			probe.addProbeListener(new Recorder(), null);
		}
		Thread thread = new Thread(probe);
		thread.start();
		Recorder recorder = new Recorder();
		// Adds and removes a listener 200000 times while the probe polls 1000 listeners and a
		// changing name; the probe thread must still be alive afterwards.
		for (int i = 0; i < 200000; i++)
		{
			probe.name = String.valueOf(i);
			probe.addProbeListener(recorder, null);
			probe.removeProbeListener(recorder);
		}
		assertTrue(thread.isAlive());
		probe.stop();
	}

	@Test
	public void filtersInformationChanges() throws Exception
	{
		TestProbe probe = new TestProbe();
		Recorder recorder = new Recorder();
		Filter filter = new Filter();
		filter.addOperation(NAME, Operator.EQUALS, "b");
		probe.addProbeListener(recorder, filter);
		new Thread(probe).start();
		// There is no getName=a here: the filter's EQUALS b rejects the name a, while informations
		// without an operation pass.
		recorder.expect("exists=true", "active=true", "getList=[x, y]", "getSum=5");
		probe.name = null;
		// A null name fails EQUALS b as well, so no event is sent.
		recorder.expect();
		probe.name = "b";
		recorder.expect("getName=b");
		probe.stop();
	}
}
