/*
 * Reports the host machine as a probe: it always exists, counts as active while the load average
 * is above zero, and registers three informations (processor count, load average and free memory)
 * that are read through the public getters named by string.
 */
package fr.renvario.lii.basicprobes;

import fr.rendatro.devext.probesframework.AbstractProbe;

import java.lang.management.ManagementFactory;

/**
 * The machine the node runs on: it exists, and is active while its load average is above zero.
 */
public class SystemProbe extends AbstractProbe {

	public static final int AVAILABLE_PROCESSORS = 1, SYSTEM_LOAD_AVERAGE = 2, FREE_MEMORY = 3;

	public SystemProbe(int delay) {
		super(delay);
	}

	@Override
	protected void addInformation() {
		try {
			addInformation(AVAILABLE_PROCESSORS, "getAvailableProcessors");
			addInformation(SYSTEM_LOAD_AVERAGE, "getSystemLoadAverage");
			addInformation(FREE_MEMORY, "getFreeMemory");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public boolean exists() {
		return true;
	}

	@Override
	public boolean isActive() {
		// The MXBean returns a negative value where the platform has no load average, so such a
		// machine never reads as active.
		return getSystemLoadAverage() > 0;
	}

	public int getAvailableProcessors() {
		return Runtime.getRuntime().availableProcessors();
	}

	public double getSystemLoadAverage() {
		return ManagementFactory.getOperatingSystemMXBean().getSystemLoadAverage();
	}

	public long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}
}
