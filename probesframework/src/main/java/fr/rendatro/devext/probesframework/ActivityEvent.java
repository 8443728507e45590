package fr.rendatro.devext.probesframework;

/**
 * Event that is thrown if activity state of a {@link Probe} changes
 */
public class ActivityEvent
{
	private boolean	value	= false;

	/**
	 * Holds only the new state; sent only when activity actually changes.
	 */
	public ActivityEvent(boolean value)
	{
		this.value = value;
	}

	/**
	 * Gets new value
	 * 
	 * @return New Value
	 */
	public boolean getValue()
	{
		return value;
	}
}
