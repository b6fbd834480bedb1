// Stand-in for afinal's FinalBitmap under its shrunk name net.tsz.afinal.a (written a_2 here, as
// the code names it; not the real library): the base of net.tsz.afinal.FinalBitmap.
package net.tsz.afinal;

public class a_2 {
}
