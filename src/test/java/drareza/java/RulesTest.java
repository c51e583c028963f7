/*
 * Reads annotation values back through reflection and compares the JVM type descriptors from
 * Signatures.Constructors with known strings. It also maps numbers to enum constants with
 * fromValue, using two small nested classes as fixtures.
 */
package drareza.java;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;

import drareza.java.DrarezaServer.EVO_ENCODINGS;
import drareza.java.DrarezaServer.EVO_PROTOCOLS;
import drareza.java.DrarezaServer.EVO_TRANSPORTS;

/** The rules that need no native code: annotations, constructor signatures and enum numbers. */
public class RulesTest {
	/**
	 * Every annotation is used without arguments so the test sees its default values.
	 */
	static class Api {
		@AuthAttribute
		@UnsecuredAttribute
		@PublishedAttribute
		@ParametersName
		@DocumentationAttribute("first")
		@DocumentationAttribute("second")
		public void Call() {
		}
	}

	static class Sample {
		Sample() {
		}

		Sample(boolean z, byte b, long j, int[] a, String s) {
		}
	}

	@Test
	public void annotationsReadBackWithTheirDefaults() throws Exception {
		Method m = Api.class.getMethod("Call");
		assertTrue(m.getAnnotation(AuthAttribute.class).value());
		assertFalse(m.getAnnotation(UnsecuredAttribute.class).Login());
		assertTrue(m.getAnnotation(PublishedAttribute.class).value());
		// ParametersName defaults to one empty name rather than an empty array.
		assertArrayEquals(new String[] { "" }, m.getAnnotation(ParametersName.class).Names());
		DocumentationAttribute[] docs = m.getAnnotation(DocumentationAttributes.class).value();
		assertEquals(2, docs.length);
		assertEquals("first", docs[0].value());
		assertEquals("second", docs[1].value());
	}

	@Test
	public void constructorsGiveJniDescriptors() {
		String[] sigs = new Signatures().Constructors(Sample.class);
		// Only sigs is sorted, since the expected array is already in order, with "()V" first
		// because ')' sorts before 'Z'.
		Arrays.sort(sigs);
		assertArrayEquals(new String[] { "()V", "(ZBJ[ILjava/lang/String;)V" }, sigs);
		// A primitive class yields null instead of an array.
		assertNull(new Signatures().Constructors(int.class));
	}

	@Test
	public void fromValueFindsKnownNumbersOnly() {
		assertEquals(EVO_PROTOCOLS.EVO_JSON_RPC, EVO_PROTOCOLS.fromValue(3));
		// Numbers with no matching constant, such as 7 for protocols, give null rather than an
		// exception.
		assertNull(EVO_PROTOCOLS.fromValue(7));
		assertEquals(EVO_TRANSPORTS.EVO_TRANSPORT_GRPC, EVO_TRANSPORTS.fromValue(3));
		assertNull(EVO_TRANSPORTS.fromValue(0));
		assertEquals(EVO_ENCODINGS.EVO_ENCODING_ANSI, EVO_ENCODINGS.fromValue(2));
		assertNull(EVO_ENCODINGS.fromValue(3));
	}
}
