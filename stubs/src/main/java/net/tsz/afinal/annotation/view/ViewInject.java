// Stand-in for afinal's view-injection annotation net.tsz.afinal.annotation.view.ViewInject (not the
// real library): id() is the view id. Nothing reads it.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int id();
}
