/*
 * TypeUtil.compare gives 1 for equal values and -1 otherwise within one category: an Integer and a
 * Long differ, a Character may be compared with a String, lists in another order still compare
 * equal, and a String against an Integer is refused.
 */
package fr.rendatro.devext.probesframework;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class TypeUtilTest
{
	@Test
	public void comparesWithinACategory() throws Exception
	{
		assertEquals(1, TypeUtil.compare(1, 1));
		assertEquals(-1, TypeUtil.compare(1, 1L));
		assertEquals(-1, TypeUtil.compare(true, false));
		assertEquals(1, TypeUtil.compare("a", "a"));
		assertEquals(-1, TypeUtil.compare('a', "a"));
		assertEquals(1, TypeUtil.compare(Arrays.asList(1, 2), new ArrayList<Integer>(Arrays.asList(2, 1))));
		assertEquals(-1, TypeUtil.compare(Arrays.asList(1, 2), Arrays.asList(1, 3)));
		assertEquals(-1, TypeUtil.compare(Arrays.asList(1, 2), Arrays.asList(1)));
	}

	@Test(expected = IncorrectTypeException.class)
	public void refusesAMixedPair() throws Exception
	{
		TypeUtil.compare("1", 1);
	}
}
