package fr.rendatro.devext.probesframework;

/**
 * Event that is thrown if an information of a {@link Probe} changes
 */
public class InformationEvent
{
	private String	name		= null;

	private Object	oldValue	= null;

	private Object	newValue	= null;

	public InformationEvent(String name, Object oldValue, Object newValue)
	{
		this.name = name;
		this.oldValue = oldValue;
		this.newValue = newValue;
	}

	/**
	 * Gets the name of the information
	 * 
	 * @return Name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * Gets old value
	 * 
	 * @return Old Value
	 */
	public Object getOldValue()
	{
		return oldValue;
	}

	/**
	 * Gets new value
	 * 
	 * @return New Value
	 */
	public Object getNewValue()
	{
		return newValue;
	}
}
