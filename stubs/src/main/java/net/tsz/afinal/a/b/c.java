// Stand-in for afinal's view-injection annotation (net.tsz.afinal.annotation.view.ViewInject under
// its shrunk name net.tsz.afinal.a.b.c; not the real library): a() is the view id. Nothing reads it.
package net.tsz.afinal.a.b;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c {
    int a();
}
