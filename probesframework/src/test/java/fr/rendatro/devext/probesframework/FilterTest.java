/*
 * Checks how a Filter rejects values for each information id: apply returns true for a rejected
 * value, so EQUALS a rejects everything but a, null included, NOT_EQUALS a rejects only a, and an
 * id with no operation rejects nothing.
 */
package fr.rendatro.devext.probesframework;

import static org.junit.Assert.*;

import org.junit.Test;

public class FilterTest
{
	@Test
	public void rejectsPerOperator() throws Exception
	{
		Filter filter = new Filter();
		filter.addOperation(1, Operator.EQUALS, "a");
		filter.addOperation(2, Operator.NOT_EQUALS, "a");
		assertFalse(filter.apply(1, "a"));
		assertTrue(filter.apply(1, "b"));
		assertTrue(filter.apply(1, null));
		assertTrue(filter.apply(2, "a"));
		assertFalse(filter.apply(2, null));
		assertFalse(filter.apply(3, "a"));
	}

	@Test(expected = IncorrectOperationException.class)
	public void refusesOtherOperators() throws Exception
	{
		new Filter().addOperation(1, Operator.SUPERIOR, 1);
	}
}
