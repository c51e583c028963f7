/*
 * Builds JNI descriptors for every declared constructor of a class, such as
 * "(ILjava/lang/String;)V" for one taking an int and a String; DrarezaServer inherits
 * Constructors.
 */
package drareza.java;

import java.lang.reflect.Constructor;

public class Signatures {

	private String GetFullyQualifiedClassName(Class<?> clz) {
		String NativeClassSig = clz.getName().replace('.', '/');
		return "L" + NativeClassSig + ";";
	}

	/**
	 * One "[" per array dimension, then a letter chosen by the first character of the primitive
	 * name, with boolean and byte told apart by the second; int[][] gives "[[I", long gives "J".
	 */
	private String GetJNITypeSignature(Class<?> clz) {
		String sig = "";
		Class<?> element = clz;
		while (element.isArray()) {
			sig += "[";
			element = element.getComponentType();
		}
		if (element.isPrimitive()) {
			switch (element.getName().charAt(0)) {
			case 'b': // byte, boolean
				if (element.getName().charAt(1) == 'o') {
					sig += "Z";
				} else {
					sig += "B";
				}
				break;
			case 'c':
				sig += "C";
				break;
			case 'i':
				sig += "I";
				break;
			case 'd':
				sig += "D";
				break;
			case 'f':
				sig += "F";
				break;
			case 'l':
				sig += "J";
				break;
			case 's':
				sig += "S";
				break;
			case 'v':
				sig += "V";
				break;
			default:
				break;
			}
		} else {
			sig += GetFullyQualifiedClassName(element);
		}
		return sig;
	}

	/**
	 * Returns null for a primitive class; otherwise one descriptor per declared constructor, in
	 * getDeclaredConstructors order.
	 */
	public String[] Constructors(Class<?> clz) {
		String[] ctrSigs = null;
		if (!clz.isPrimitive()) {
			String ctrsig = "";
			Constructor<?>[] constructors = clz.getDeclaredConstructors();
			ctrSigs = new String[constructors.length];
			int i = 0;
			for (Constructor<?> constructor : constructors) {
				ctrsig = "(";
				Class<?>[] ptypes = constructor.getParameterTypes();

				int di = 0;
				while (di < ptypes.length) {
					ctrsig += GetJNITypeSignature(ptypes[di]);
					di++;
				}
				ctrsig += ")V";
				ctrSigs[i++] = ctrsig;
			}
		}
		return ctrSigs;
	}
}
