/*
 * Runs a system probe for 300 milliseconds, then parses the status JSON and checks that the
 * probe's listener recorded its existence, its activity and each information under its method
 * name.
 */
package fr.renvario.lii.basicprobes;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;

public class ProbeSetTest {

	@Test
	public void statusHoldsTheSystemProbesLastValues() throws Exception {
		SystemProbe probe = new SystemProbe(50);
		ProbeSet ps = new ProbeSet(probe);
		new Thread(probe).start();
		Thread.sleep(300);
		probe.stop();
		JsonObject status = JsonParser.parseString(ps.getStatus().toJson()).getAsJsonObject().getAsJsonObject("SystemProbe");
		assertTrue(status.get("exists").getAsBoolean());
		assertEquals(probe.isActive(), status.get("active").getAsBoolean());
		JsonObject informations = status.getAsJsonObject("informations");
		assertEquals(Runtime.getRuntime().availableProcessors(), informations.get("getAvailableProcessors").getAsInt());
		// The load average moves between polls, so a tolerance of 1 is allowed.
		assertEquals(probe.getSystemLoadAverage(), informations.get("getSystemLoadAverage").getAsDouble(), 1);
		assertTrue(informations.get("getFreeMemory").getAsLong() > 0);
	}
}
