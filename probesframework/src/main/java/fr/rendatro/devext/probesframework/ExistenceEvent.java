package fr.rendatro.devext.probesframework;

/**
 * Event that is thrown if existence state of a {@link Probe} changes
 */
public class ExistenceEvent
{
	private boolean	value	= false;

	/**
	 * Holds only the new state; sent only when existence actually changes.
	 */
	public ExistenceEvent(boolean value)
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
