/*
 * A method annotation kept at runtime. It has a member of each kind Java allows: each primitive,
 * String, Class, bounded Class, enum, nested annotation, and an array of each. Every member has a
 * default, so reflection reads that default when a use sets nothing.
 */
package galmeza.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MyAnnotation {
    /**
     * 121 fits the byte range of -128 to 127, so no cast is needed.
     */
    byte aByte() default 121;
    short aShort() default 321;
    int anInt() default 321;
    long aLong() default 321L;
    float aFloat() default 564.321f;
    double aDouble() default 564.321;
    boolean aBool() default false;
    char aChar() default 'B';
    String aString() default "BBB";
    Class<?> aClass() default String.class;
    /**
     * The bound admits only Number or its subclasses.
     */
    Class<? extends Number> aParameterizedTypeClass() default Integer.class;
    MyEnum anEnum() default MyEnum.B;
    MyNestedAnnotation anAnnotation() default @MyNestedAnnotation;
    byte[] severalBytes() default {121, 121};
    /**
     * 654 fits short's range, which reaches 32767.
     */
    short[] severalShorts() default {654, 321};
    int[] severalInts() default {654, 321};
    long[] severalLongs() default {654L, 321L};
    float[] severalFloats() default {654.321f, 123.456f};
    double[] severalDoubles() default {654.321, 123.456};
    boolean[] severalBools() default {false, true};
    char[] severalChars() default {'C', 'B', 'A'};
    String[] severalStrings() default {"CCC", "BBB", "AAA"};
    Class<?>[] severalClasses() default {String.class, Integer.class};
    Class<? extends Number>[] severalParameterizedTypeClasses() default {Integer.class, Long.class, Double.class};
    MyEnum[] severalEnums() default {MyEnum.B, MyEnum.A};
    /**
     * An empty array default, so the nested annotation needs no values.
     */
    MyNestedAnnotation[] severalAnnotations() default {};
}
