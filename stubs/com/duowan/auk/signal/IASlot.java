/*
 * Replacement for the Ark framework's event slot annotation (the library is not part of this
 * project). A method marked with it receives, through ArkUtils, each event whose class is its one
 * parameter's. executorID 1 delivers on the main thread; on a class it is the default for the
 * slots of the class and of its subclasses.
 */
package com.duowan.auk.signal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface IASlot {
    int executorID() default 0;
}
