package galmeza.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface MyAnnotation {
    byte aByte() default 0;
    short aShort() default 0;
    int anInt() default 0;
    long aLong() default 0L;
    float aFloat() default 0f;
    double aDouble() default 0d;
    boolean aBool() default false;
    char aChar() default 'A';
    String aString() default "";
    Class<?> aClass() default Object.class;
    Class<? extends Number> aParameterizedTypeClass() default Integer.class;
    MyEnum anEnum() default MyEnum.A;
    MyNestedAnnotation anAnnotation() default @MyNestedAnnotation;
    byte[] severalBytes() default {};
    short[] severalShorts() default {};
    int[] severalInts() default {};
    long[] severalLongs() default {};
    float[] severalFloats() default {};
    double[] severalDoubles() default {};
    boolean[] severalBools() default {};
    char[] severalChars() default {};
    String[] severalStrings() default {};
    Class<?>[] severalClasses() default {};
    Class<? extends Number>[] severalParameterizedTypeClasses() default {};
    MyEnum[] severalEnums() default {};
    MyNestedAnnotation[] severalAnnotations() default {};
}
