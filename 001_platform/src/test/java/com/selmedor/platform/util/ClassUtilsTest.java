/*
 * Checks that ClassUtils still finds a setter, a named method and a constructor when an argument
 * is null, since a null has no runtime type to match against a parameter.
 */
package com.selmedor.platform.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import com.selmedor.platform.auth.user.User;

/** ClassUtils finds setters, methods and constructors for null arguments too, whose type any parameter takes. */
public class ClassUtilsTest
{
	@Test
	public void nullArgumentsReachTheirSetterMethodAndConstructor() throws Exception
	{
		User user = new User();
		ClassUtils.invokeFieldSetterMethod(user, "password", "pw");
		assertEquals("pw", user.getPassword());
		ClassUtils.invokeFieldSetterMethod(user, "password", null);
		assertNull(user.getPassword());
		user.setId("ann");
		// The array holds one null element, so setId receives a single null argument rather than
		// the call getting no arguments at all.
		ClassUtils.invokeMethod(user, "setId", new Object[] { null });
		assertNull(user.getId());
		assertNull(((AtomicReference<?>) ClassUtils.newInstance(AtomicReference.class, new Object[] { null })).get());
	}
}
